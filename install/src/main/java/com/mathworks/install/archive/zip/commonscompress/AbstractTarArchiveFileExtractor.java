package com.mathworks.install.archive.zip.commonscompress;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.archive.ArchiveFileExtractor;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

/**
 * Extracts the entries of a plain tar file.
 */
public abstract class AbstractTarArchiveFileExtractor implements ArchiveFileExtractor {
    protected void extractTarEntries(final ArchiveEntryExtractor extractor, final File destination,
                                     final InstallFlowControlHandler handler, final Path tar,
                                     final InstallStatusObserver[] installStatusObservers)
            throws IOException, InterruptedException {
        // One tar stream serves all entries and is closed once, after the last, so the entry
        // extractor must leave it open.
        try (TarArchiveInputStream tarStream = new TarArchiveInputStream(new BufferedInputStream(Files.newInputStream(tar)))) {
            TarArchiveEntry entry;
            // getNextTarEntry skips any unread data of the previous entry, so entries are taken
            // strictly in archive order.
            while ((entry = tarStream.getNextTarEntry()) != null) {
                extractor.extract(tarStream, new ArchiveEntryAdapter(entry), destination, handler, installStatusObservers);
            }
        }
    }
}
