package com.mathworks.wizard;

/**
 * Reports an exception to the user and the log.
 */
public interface ExceptionHandler {
    /**
     * Title and message are for display; the exception is for the log.
     */
    void handleException(Exception exception, String title, String message);
}
