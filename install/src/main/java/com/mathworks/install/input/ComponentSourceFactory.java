package com.mathworks.install.input;

import java.io.InputStream;

/**
 * Turns archive streams into component sources.
 */
public interface ComponentSourceFactory {
    /**
     * A source that extracts the archive data of the stream (and closes it).
     */
    ComponentSource createArchiveComponentSource(InputStream inputStream);
}
