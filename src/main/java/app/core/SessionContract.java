package app.core;

/**
 * Interface implemented by {@link UserSession}.
 */
public interface SessionContract {
}
