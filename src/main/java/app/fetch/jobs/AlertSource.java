/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package app.fetch.jobs;

public interface AlertSource {}
