package com.mathworks.wizard;

/**
 * The last thing the exit sequence does, for example ending the process.
 */
public interface ExitStrategy {
    /**
     * May not return, for example when it ends the process.
     */
    void exit(ExitStatus exitStatus);
}
