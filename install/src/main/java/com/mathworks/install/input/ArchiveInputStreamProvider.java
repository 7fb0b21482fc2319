package com.mathworks.install.input;

import com.mathworks.install.archive.Archive;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one entry of an open archive.
 */
final class ArchiveInputStreamProvider implements InputStreamProvider {
    private final Archive archive;
    private final String entry;

    ArchiveInputStreamProvider(final Archive archive, final String entry) {
        this.archive = archive;
        this.entry = entry;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Nothing is read from the archive until this is called, so the archive must still be open
        // at that point.
        return archive.getInputStream(entry);
    }
}
