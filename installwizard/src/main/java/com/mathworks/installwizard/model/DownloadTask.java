package com.mathworks.installwizard.model;

import com.mathworks.install.Downloader;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the selected products' archives (and the downloader's installer archives) into the
 * folder; archives already there are kept.
 */
final class DownloadTask extends AbstractTask {
    private final Downloader downloader;
    private final File folder;

    DownloadTask(final Downloader downloader, final File folder, final WizardUI ui, final AppLogger logger) {
        super(ResourceKeys.STATUS_DOWNLOADING.getString(), ResourceKeys.DOWNLOAD_ERROR_TITLE.getString(), ui, logger);
        this.downloader = downloader;
        this.folder = folder;
    }

    @Override
    void run() throws IOException, InterruptedException {
        // The bar starts at 0. The task itself is passed to the downloader along with the folder.
        // Archives already in the folder are kept, not fetched again.
        updateStatus(ResourceKeys.STATUS_DOWNLOADING.getString(), 0);
        downloader.download(folder, this, new InstallStatusObserver() {
            @Override
            public void downloadingInstaller(final long downloadedBytes) {
                // Always 90, whatever downloadedBytes is; the byte count is not shown.
                updateStatus(ResourceKeys.STATUS_DOWNLOADING_INSTALLER.getString(), 90);
            }

            @Override
            public void finished() {
                // Reaching 100 depends on the downloader calling finished().
                updateStatus(ResourceKeys.STATUS_DOWNLOADING_FINISHED.getString(), 100);
            }
        });
    }
}
