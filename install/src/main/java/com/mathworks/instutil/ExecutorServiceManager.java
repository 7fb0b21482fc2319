package com.mathworks.instutil;

import com.google.inject.Singleton;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Owns the thread pool the installer's background work runs on, and stops it at exit.
 */
@Singleton
public class ExecutorServiceManager {
    private static final long WAIT_SECONDS = 60;
    private static final long WAIT_SECONDS_WHEN_FAILED = 5;

    private ExecutorService executorService;

    /**
     * The shared pool (daemon threads), created on first use.
     */
    public synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            // Workers are daemon threads, so a task still running never keeps the JVM alive at
            // exit.
            executorService = Executors.newCachedThreadPool(runnable -> {
                final Thread thread = new Thread(runnable, "installer-worker");
                thread.setDaemon(true);
                return thread;
            });
        }
        return executorService;
    }

    /**
     * Lets running tasks finish, waiting up to a minute.
     */
    public void shutdownAndAwaitTermination() {
        stop(false, WAIT_SECONDS);
    }

    /**
     * Interrupts running tasks and waits a few seconds for them to stop.
     */
    public void shutdownAndAwaitTerminationWhenFailed() {
        stop(true, WAIT_SECONDS_WHEN_FAILED);
    }

    private void stop(final boolean interrupt, final long seconds) {
        final ExecutorService service;
        // Only reading the field is locked. The shutdown and the wait run outside the lock, so
        // getExecutorService is not blocked for up to a minute meanwhile.
        synchronized (this) {
            service = executorService;
        }
        if (service == null) {
            return;
        }
        if (interrupt) {
            service.shutdownNow();
        } else {
            service.shutdown();
        }
        try {
            // Tasks still running when the wait ends are interrupted, and that stop is not
            // awaited.
            if (!service.awaitTermination(seconds, TimeUnit.SECONDS)) {
                service.shutdownNow();
            }
        } catch (final InterruptedException e) {
            // If this thread is interrupted while waiting, the tasks are stopped at once and the
            // interrupt flag is set again for the caller.
            service.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
