package com.mathworks.instutil;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

/**
 * Swing helpers.
 */
public final class InstallerUtilities {
    private InstallerUtilities() {
    }

    /**
     * Runs the task on the event dispatch thread and returns when it is done. A runtime exception
     * or error of the task is thrown on to the caller.
     */
    public static void doNowOnEDT(final Runnable task) {
        // On the dispatch thread, invokeAndWait would throw an Error, so the task runs directly.
        if (EventQueue.isDispatchThread()) {
            task.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(task);
        } catch (final InterruptedException e) {
            // The call returns without waiting any longer, and the task may still run later.
            Thread.currentThread().interrupt();
        } catch (final InvocationTargetException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            // A checked cause is wrapped so it can be thrown unchecked.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        }
    }
}
