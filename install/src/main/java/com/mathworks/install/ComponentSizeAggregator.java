package com.mathworks.install;

/**
 * Adds up component download sizes.
 */
public class ComponentSizeAggregator {
    /**
     * Starts at 0. Because += is not atomic, calls to addDownloadSize must not overlap.
     */
    private long totalDownloadSize;

    void addDownloadSize(final long size) {
        totalDownloadSize += size;
    }

    public long getTotalDownloadSize() {
        return totalDownloadSize;
    }
}
