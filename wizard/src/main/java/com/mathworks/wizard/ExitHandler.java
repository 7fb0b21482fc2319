package com.mathworks.wizard;

/**
 * Ends the wizard once; waitFor blocks until the exit sequence has run.
 */
public interface ExitHandler {
    /**
     * Calls after the first are meant to change nothing.
     */
    void exit(ExitStatus exitStatus);

    /**
     * Returns the status that exit was given.
     */
    ExitStatus waitFor();
}
