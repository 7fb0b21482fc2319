package com.mathworks.webservices;

/**
 * The service answered 503: it is unavailable for now.
 */
public class ServiceUnavailableException extends MathWorksServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * A catch of MathWorksServiceException also catches this subclass.
     */
    public ServiceUnavailableException(final String message) {
        super(message);
    }
}
