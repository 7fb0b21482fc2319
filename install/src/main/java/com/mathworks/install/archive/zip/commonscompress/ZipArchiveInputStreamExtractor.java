/*
 * Extracts a zip read sequentially from a stream, with no file on disk, by stepping through
 * entries with ZipArchiveInputStream. For each entry the shared ArchiveEntryExtractor gets the zip
 * stream itself, which yields only the current entry's bytes until getNextZipEntry moves on.
 */
package com.mathworks.install.archive.zip.commonscompress;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.io.IOUtils;

final class ZipArchiveInputStreamExtractor implements ArchiveInputStreamExtractor
{
    private final ArchiveEntryExtractor extractor;

    ZipArchiveInputStreamExtractor(ArchiveEntryExtractor extractor)
    {
        this.extractor = extractor;
    }

    @Override
    public void extract(InputStream inputStream, File rootDirectory,
                        InstallFlowControlHandler handler, InstallStatusObserver... installStatusObservers)
            throws IOException, InterruptedException
    {
        ZipArchiveInputStream zipStream = null;
        try
        {
            // Created inside the try so that, if construction fails, closeQuietly receives null
            // and does nothing.
            zipStream = new ZipArchiveInputStream(inputStream);
            ZipArchiveEntry entry;
            while ((entry = zipStream.getNextZipEntry()) != null)
            {
                ArchiveEntryAdapter entryAdapter = new ArchiveEntryAdapter(entry);
                // The extractor reads from zipStream directly, so it must not close it; later
                // entries are read from the same stream.
                extractor.extract(zipStream, entryAdapter, rootDirectory, handler, installStatusObservers);
            }
        }
        finally
        {
            // Closing the zip stream also closes the caller's inputStream, and any exception from
            // close is swallowed.
            IOUtils.closeQuietly(zipStream);
        }
    }
}
