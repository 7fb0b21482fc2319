package com.mathworks.mlwebservices;

/**
 * Background worker of a service: {@link #start()} runs {@link #run()} on its own daemon thread;
 * an interrupted worker is cancelled: it keeps its work but does not publish it.
 */
public abstract class WSSwingWorker extends Thread {
    protected WSSwingWorker() {
        // A daemon, so a pending ping does not keep the JVM from exiting.
        setDaemon(true);
    }

    public boolean isCancelled() {
        return isInterrupted();
    }
}
