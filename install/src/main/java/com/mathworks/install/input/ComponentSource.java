package com.mathworks.install.input;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;

/**
 * A component's archive, ready to be extracted.
 */
public interface ComponentSource {
    /**
     * Observers may be none.
     */
    void install(File destination, InstallFlowControlHandler handler, InstallStatusObserver... observers)
            throws IOException, InterruptedException;
}
