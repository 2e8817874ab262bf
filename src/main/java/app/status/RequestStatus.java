package app.status;

/**
 * An enum that describes how a request was handled.
 */
public enum RequestStatus {

    /**
     * Three possible outcomes; a network error is reported apart from FAILURE.
     */
    OK,
    UNAUTHORIZED,
    INTERNET_FAILED
}
