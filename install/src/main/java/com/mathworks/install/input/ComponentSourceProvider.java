package com.mathworks.install.input;

import com.mathworks.install.ComponentData;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.IOException;

/**
 * Where the components of one definition file get their archives. Between open and close,
 * getComponentSource gives the archive of a component; download copies or fetches a component's
 * archive into a folder. Open, close and addComponent do nothing unless a provider needs them.
 */
public interface ComponentSourceProvider {
    /**
     * Callers open before asking for sources and close afterwards. The empty defaults let
     * stateless providers ignore both steps.
     */
    default void open() throws IOException {
    }

    ComponentSource getComponentSource(File dest, String key, ComponentData componentData) throws IOException;

    default void close() {
    }

    /**
     * The bytes to fetch for a component archive of the given size: all of them.
     */
    default long getDownloadSize(final long totalSize) {
        return totalSize;
    }

    default void addComponent(final String key) {
    }

    /**
     * Puts the archive at destDir/url, url being the archive path of the component's definition.
     */
    void download(File destDir, String url, ComponentData componentData, long size, String key, IOObserver observer)
            throws IOException, InterruptedException;
}
