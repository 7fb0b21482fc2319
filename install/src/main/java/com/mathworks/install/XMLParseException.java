package com.mathworks.install;

/**
 * A definition file could not be read as XML of the expected form.
 */
public class XMLParseException extends Exception {
    /**
     * cause is null when a required attribute is absent.
     */
    public XMLParseException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
