package com.mathworks.install;

import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the selected products and the installer into a folder.
 */
public interface Downloader extends SoftwareManager {
    long getBytesRequired(File destinationFolder);

    long getDownloadSize(File destinationFolder);

    void addProduct(Product product);

    boolean isAnyControllingProductSelected();

    /**
     * The observers are varargs, so none need be passed. IOException and InterruptedException
     * reach the caller.
     */
    void download(File destinationFolder, InstallFlowControlHandler flowControlHandler, InstallStatusObserver... observers)
            throws IOException, InterruptedException;

    Product[] getDependencies();

    Product[] getDependencySatisfiers(File folder);

    boolean canSelectIfAlreadyDownloaded();
}
