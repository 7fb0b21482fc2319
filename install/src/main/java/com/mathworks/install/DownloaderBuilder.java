package com.mathworks.install;

import com.mathworks.install.input.ComponentURLProvider;
import com.mathworks.instutil.InstallerDownloadURLInfo;
import com.mathworks.internal.dws.client.EntitledProduct;

import java.io.File;
import java.io.IOException;

/**
 * Reads product definitions and builds downloaders over them.
 */
public interface DownloaderBuilder {
    /**
     * Reads every definition of an installation source folder (or of one file).
     */
    void readInstallationFiles(File source) throws IOException;

    /**
     * Reads a download-service archive; its components are fetched from the provider's URLs.
     */
    void readDownloadFile(File file, ComponentURLProvider componentURLProvider) throws IOException;

    String[] getAllInstallerNames();

    /**
     * Builds with the installer download URLs and the entitled products; buildDownloader() takes
     * neither.
     */
    Downloader buildDownloader(InstallerDownloadURLInfo[] installerDownloadURLInfo, EntitledProduct[] entitledProducts);

    Downloader buildDownloader();
}
