/*
 * Extracts a zip file on disk by opening it with Commons Compress ZipFile and walking all its
 * entries. Each entry is wrapped in an ArchiveEntryAdapter and passed, with a stream of that
 * entry's data, to the shared ArchiveEntryExtractor, which writes it under the root directory. The
 * ZipFile is closed by try-with-resources even if an entry fails, and the first exception stops
 * the remaining entries.
 */
package com.mathworks.install.archive.zip.commonscompress;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.archive.ArchiveFileExtractor;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

class ZipArchiveFileExtractorImpl implements ArchiveFileExtractor
{
    private final ArchiveEntryExtractor extractor;

    ZipArchiveFileExtractorImpl(ArchiveEntryExtractor extractor)
    {
        this.extractor = extractor;
    }

    @Override
    public void extract(File file, File rootDirectory, InstallFlowControlHandler handler, InstallStatusObserver... installStatusObservers) throws IOException, InterruptedException
    {
        try (ZipFile zipFile = new ZipFile(file))
        {
            // An empty archive yields no entries, so nothing is extracted and no error is raised.
            Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();
            while (entries.hasMoreElements()) {
                ZipArchiveEntry entry = entries.nextElement();
                ArchiveEntryAdapter entryAdapter = new ArchiveEntryAdapter(entry);
                // Each entry gets its own input stream, so the extractor may read any entry
                // independently of the others; it is closed once the entry is extracted.
                try (InputStream in = zipFile.getInputStream(entry)) {
                    extractor.extract(in, entryAdapter, rootDirectory, handler, installStatusObservers);
                }
            }
        }
    }
}
