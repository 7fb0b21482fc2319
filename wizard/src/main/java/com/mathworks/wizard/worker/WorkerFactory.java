package com.mathworks.wizard.worker;

/**
 * Runs work away from the event thread.
 */
public interface WorkerFactory {
    /**
     * Implementations must not run the work on the caller's thread.
     */
    void startWorker(Runnable work);
}
