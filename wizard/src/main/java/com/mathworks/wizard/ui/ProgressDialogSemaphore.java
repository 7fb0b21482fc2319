package com.mathworks.wizard.ui;

import com.google.inject.Singleton;

import java.util.concurrent.Semaphore;

/**
 * One permit: held while a progress dialog is up.
 */
@Singleton
public final class ProgressDialogSemaphore {
    /**
     * One permit, so a second acquire blocks until the first dialog is released.
     */
    private final Semaphore semaphore = new Semaphore(1);

    public void acquire() throws InterruptedException {
        semaphore.acquire();
    }

    public void release() {
        semaphore.release();
    }
}
