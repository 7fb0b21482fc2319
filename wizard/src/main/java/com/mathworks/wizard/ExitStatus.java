package com.mathworks.wizard;

/**
 * Standard exit statuses for the Wizard.
 */
public enum ExitStatus {
    /**
     * The exit codes are the values returned as the process exit status.
     */
    SUCCESS(0),
    CANCELLED(-1),
    FAILED(-2);

    private final int fExitCode;

    ExitStatus(final int exitCode) {
        fExitCode = exitCode;
    }

    public int getExitCode() {
        return fExitCode;
    }
}
