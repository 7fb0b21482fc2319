package com.mathworks.install.archive.zip.commonscompress;

import com.mathworks.install.archive.ArchiveFactory;
import com.mathworks.install.archive.ArchiveInputStreamExtractor;

/**
 * Creates the commons-compress zip stream extractor and zip file reader.
 */
public final class ArchiveExtractors {
    private ArchiveExtractors() {
    }

    public static ArchiveInputStreamExtractor createZipStreamExtractor() {
        return new ZipArchiveInputStreamExtractor(new ArchiveEntryExtractor());
    }

    public static ArchiveFactory createArchiveFactory() {
        // Each createArchive call opens the zip file at once; an IOException from opening reaches
        // the caller.
        return ZipFileArchive::new;
    }
}
