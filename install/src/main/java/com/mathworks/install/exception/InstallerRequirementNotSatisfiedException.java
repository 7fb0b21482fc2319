package com.mathworks.install.exception;

/**
 * A requirement of the installer or uninstaller that the machine does not meet, with the title and
 * message to show.
 */
public final class InstallerRequirementNotSatisfiedException extends Exception {
    private final ExceptionLevel exceptionLevel;
    private final String title;

    public InstallerRequirementNotSatisfiedException(final ExceptionLevel exceptionLevel, final String title, final String message) {
        // The message goes to Exception, so getMessage returns it. The title is kept separately,
        // and no cause is attached.
        super(message);
        this.exceptionLevel = exceptionLevel;
        this.title = title;
    }

    public ExceptionLevel getExceptionLevel() {
        return exceptionLevel;
    }

    public String getTitle() {
        return title;
    }
}
