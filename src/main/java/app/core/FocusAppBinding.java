/*
 * Empty AlertSource implementation; the app passed in is not stored.
 */
package app.core;

import com.bravaren.focus.bravirex.FocusApp;

import app.fetch.jobs.AlertSource;

public class FocusAppBinding implements AlertSource {
    public FocusAppBinding(FocusApp app) {
    }
}
