package com.mathworks.install.exception;

/**
 * How serious an unmet requirement is: an error stops the installer, a warning lets the user go on.
 */
public enum ExceptionLevel {
    ERROR,
    WARNING
}
