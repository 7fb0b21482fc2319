package com.mathworks.install.input;

import com.mathworks.install.ComponentData;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Component archives that are files, at their archive paths under a folder.
 */
final class FolderComponentSourceProvider implements ComponentSourceProvider {
    private final File folder;
    private final ComponentSourceFactory componentSourceFactory;

    FolderComponentSourceProvider(final File folder, final ComponentSourceFactory componentSourceFactory) {
        this.folder = folder;
        this.componentSourceFactory = componentSourceFactory;
    }

    @Override
    public ComponentSource getComponentSource(final File dest, final String key, final ComponentData componentData)
            throws IOException {
        // The archive is read in place from the folder, never from a copy made by download. Dest
        // and key are unused.
        return componentSourceFactory.createArchiveComponentSource(FileUtils.openInputStream(new File(folder, componentData.getArchive())));
    }

    /**
     * Copies the archive.
     */
    @Override
    public void download(final File destDir, final String url, final ComponentData componentData, final long size,
                         final String key, final IOObserver observer) throws IOException {
        // The archive path names the source and the url names the copy; the interface expects them
        // to be the same path. FileUtils.copyFile creates the copy's parent folders. Size, key and
        // the observer are unused, so the observer receives nothing.
        FileUtils.copyFile(new File(folder, componentData.getArchive()), new File(destDir, url));
    }
}
