package com.mathworks.install.status;

/**
 * Told about the progress of an install or download.
 */
public interface InstallStatusObserver {
    /**
     * Reports progress of the installer download in bytes.
     */
    void downloadingInstaller(long downloadedBytes);

    void finished();
}
