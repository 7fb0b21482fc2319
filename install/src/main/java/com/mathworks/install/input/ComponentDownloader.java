package com.mathworks.install.input;

import com.mathworks.install.ComponentData;
import com.mathworks.instutil.Downloader;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.IOObserver;
import com.mathworks.webproxy.ProxyConfiguration;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Component archives of a download-service file: fetched from the URL the provider gives for their
 * archive path, and installed from where they were fetched to.
 */
final class ComponentDownloader implements ComponentSourceProvider {
    private final ComponentURLProvider componentURLProvider;
    private final Downloader downloader;
    private final IO io;
    private final ProxyConfiguration proxyConfiguration;
    private final ComponentSourceFactory componentSourceFactory;

    ComponentDownloader(final ComponentURLProvider componentURLProvider, final Downloader downloader, final IO io,
                        final ProxyConfiguration proxyConfiguration, final ComponentSourceFactory componentSourceFactory) {
        this.componentURLProvider = componentURLProvider;
        this.downloader = downloader;
        this.io = io;
        this.proxyConfiguration = proxyConfiguration;
        this.componentSourceFactory = componentSourceFactory;
    }

    @Override
    public ComponentSource getComponentSource(final File dest, final String key, final ComponentData componentData)
            throws IOException {
        // The archive is read from dest at its archive path. This finds the downloaded file only
        // if the url given to download was that same path. The key is not used.
        return componentSourceFactory.createArchiveComponentSource(FileUtils.openInputStream(new File(dest, componentData.getArchive())));
    }

    @Override
    public void download(final File destDir, final String url, final ComponentData componentData, final long size,
                         final String key, final IOObserver observer) throws IOException, InterruptedException {
        // The url serves both as the path under destDir and, through the URL provider, as the
        // download location. Size and key are unused.
        final File target = new File(destDir, url);
        // Archive paths may include subfolders, so the parent folder is created first.
        io.createParentIfNecessary(target);
        downloader.download(proxyConfiguration, componentURLProvider.getURL(url), target, observer);
    }
}
