package com.mathworks.wizard.worker;

/**
 * Starts each piece of work on a thread of its own.
 */
public final class WorkerFactoryImpl implements WorkerFactory {
    @Override
    public void startWorker(final Runnable work) {
        // A new thread per call. It inherits daemon status from the calling thread.
        new Thread(work, "wizard-worker").start();
    }
}
