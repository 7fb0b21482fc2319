package com.mathworks.webservices;

/**
 * An error answer of a service; toString adds the HTTP status, the service's error code and its
 * request id.
 */
public class MathWorksServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    private int statusCode;
    private String errorCode;
    private String requestId;

    public MathWorksServiceException(final String message) {
        super(message);
    }

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }

    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        // super.toString() gives "<class name>: <message>". Example:
        // "...MathWorksServiceException: refused (status 403, error AUTHORIZATION_DENIED, request
        // r-1)". Unset fields print as 0 and null.
        return super.toString() + " (status " + statusCode + ", error " + errorCode + ", request " + requestId + ")";
    }
}
