package com.mathworks.webservices;

/**
 * Unchecked, so client-side transport and parsing failures propagate without throws clauses.
 */
public class MathWorksClientException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public MathWorksClientException(String message){
        super(message);
    }

    public MathWorksClientException(String message, Throwable t){
        super(message, t);
    }
}
