package com.mathworks.install.archive.zip.commonscompress;

import com.mathworks.install.archive.Archive;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.io.IOUtils;

/**
 * A zip file read through its central directory.
 */
final class ZipFileArchive implements Archive {
    private final ZipFile zipFile;

    ZipFileArchive(final File file) throws IOException {
        // The zip stays open from here until closeQuietly.
        zipFile = new ZipFile(file);
    }

    @Override
    public Iterable<String> getEntries() {
        final List<String> names = new ArrayList<String>();
        // Builds a new list on each call.
        for (ZipArchiveEntry entry : Collections.list(zipFile.getEntries())) {
            // Directory entries are left out, so empty folders never appear.
            if (!entry.isDirectory()) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    @Override
    public InputStream getInputStream(final String entry) throws IOException {
        final ZipArchiveEntry zipEntry = zipFile.getEntry(entry);
        if (zipEntry == null) {
            // An unknown name throws rather than returning null.
            throw new FileNotFoundException(entry);
        }
        return zipFile.getInputStream(zipEntry);
    }

    @Override
    public void closeQuietly() {
        IOUtils.closeQuietly(zipFile);
    }
}
