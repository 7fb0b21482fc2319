package com.mathworks.install.input;

import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.instutil.IO;

import java.io.InputStream;

/**
 * Component sources that extract their archive stream into the install folder. Archive paths are
 * resolved by the providers (against the definition's folder or archive), so the source root and
 * the IO are not needed here.
 */
final class ComponentSourceFactoryImpl implements ComponentSourceFactory {
    private final ArchiveInputStreamExtractor archiveInputStreamExtractor;

    ComponentSourceFactoryImpl(final ArchiveInputStreamExtractor archiveInputStreamExtractor, final IO io, final String root) {
        this.archiveInputStreamExtractor = archiveInputStreamExtractor;
    }

    @Override
    public ComponentSource createArchiveComponentSource(final InputStream inputStream) {
        // The stream is opened when the source is created but read only when install runs. A
        // source is therefore good for one install, because a second call would read an already
        // consumed stream.
        return (destination, handler, observers) -> archiveInputStreamExtractor.extract(inputStream, destination, handler, observers);
    }
}
