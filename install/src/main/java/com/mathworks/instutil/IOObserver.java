package com.mathworks.instutil;

/**
 * Follows a transfer.
 */
public interface IOObserver {
    /**
     * Called after each block with the bytes moved since the previous call; false cancels the
     * transfer.
     */
    boolean updateBytes(long bytes) throws InterruptedException;
}
