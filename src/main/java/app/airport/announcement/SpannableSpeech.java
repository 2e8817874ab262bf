package app.airport.announcement;

import android.text.SpannableString;

/**
 * SpannableString carrying an additional tag object.
 */
public class SpannableSpeech extends SpannableString {

    /**
     * Not set by the constructor; stays null until assigned.
     */
    public DoublePair prosody;

    public SpannableSpeech(CharSequence str) {
        super(str);
    }
}
