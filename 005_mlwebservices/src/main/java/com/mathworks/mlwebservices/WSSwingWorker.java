package com.mathworks.mlwebservices;

/**
 * Background worker of a service: {@link #start()} runs {@link #run()} on its own daemon thread;
 * a cancelled worker keeps its work but does not publish it.
 */
public abstract class WSSwingWorker extends Thread {
    private volatile boolean cancelled;

    protected WSSwingWorker() {
        setDaemon(true);
    }

    public void cancel() {
        cancelled = true;
        interrupt();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
