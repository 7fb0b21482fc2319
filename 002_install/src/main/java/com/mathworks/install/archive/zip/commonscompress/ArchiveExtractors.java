package com.mathworks.install.archive.zip.commonscompress;

import com.mathworks.install.archive.ArchiveFactory;
import com.mathworks.install.archive.ArchiveFileExtractor;
import com.mathworks.install.archive.ArchiveInputStreamExtractor;

/**
 * Creates the commons-compress archive readers and extractors.
 */
public final class ArchiveExtractors {
    private ArchiveExtractors() {
    }

    public static ArchiveFileExtractor createZipFileExtractor() {
        return new ZipArchiveFileExtractorImpl(new ArchiveEntryExtractor());
    }

    public static ArchiveInputStreamExtractor createZipStreamExtractor() {
        return new ZipArchiveInputStreamExtractor(new ArchiveEntryExtractor());
    }

    public static ArchiveFileExtractor createGZipTarFileExtractor() {
        return new GZipTarArchiveFileExtractorImpl(new ArchiveEntryExtractor());
    }

    public static ArchiveFactory createArchiveFactory() {
        return ZipFileArchive::new;
    }
}
