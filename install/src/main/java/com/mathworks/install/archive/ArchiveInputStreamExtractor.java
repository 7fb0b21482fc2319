package com.mathworks.install.archive;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Extracts archive data read from a stream into a folder, and closes the stream.
 */
public interface ArchiveInputStreamExtractor {
    /**
     * Entries land under rootDirectory. A stop from the handler throws InterruptedException with
     * some entries already written.
     */
    void extract(InputStream inputStream, File rootDirectory, InstallFlowControlHandler handler, InstallStatusObserver... installStatusObservers)
            throws IOException, InterruptedException;
}
