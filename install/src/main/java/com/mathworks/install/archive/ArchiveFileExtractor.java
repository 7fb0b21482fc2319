package com.mathworks.install.archive;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;

/**
 * Extracts an archive file into a folder.
 */
public interface ArchiveFileExtractor {
    /**
     * The implementations check the handler before each entry and throw InterruptedException when
     * it says stop.
     */
    void extract(File file, File rootDirectory, InstallFlowControlHandler handler, InstallStatusObserver... installStatusObservers)
            throws IOException, InterruptedException;
}
