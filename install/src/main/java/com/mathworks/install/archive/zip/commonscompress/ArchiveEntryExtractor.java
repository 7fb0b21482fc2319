package com.mathworks.install.archive.zip.commonscompress;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;

/**
 * Writes one archive entry under the root folder. The stream is read to the entry's end and left
 * open, as it may be shared by all entries of the archive.
 */
class ArchiveEntryExtractor {
    void extract(final InputStream inputStream, final ArchiveEntryAdapter entry, final File root,
                 final InstallFlowControlHandler handler, final InstallStatusObserver... installStatusObservers)
            throws IOException, InterruptedException {
        // This is checked once per entry, so a stop takes effect between entries, never during a
        // copy.
        if (!handler.checkTaskState()) {
            throw new InterruptedException();
        }
        // Canonical paths resolve ".." and links, so an entry "../x" is refused instead of being
        // written beside root.
        final File target = new File(root, entry.getName()).getCanonicalFile();
        if (!target.toPath().startsWith(root.getCanonicalFile().toPath())) {
            throw new IOException("Archive entry outside the destination: " + entry.getName());
        }
        if (entry.isDirectory()) {
            Files.createDirectories(target.toPath());
            return;
        }
        // Parents are created even when the archive lists no directory entry for them.
        Files.createDirectories(target.getParentFile().toPath());
        // An existing file at target is overwritten.
        try (OutputStream out = Files.newOutputStream(target.toPath())) {
            IOUtils.copy(inputStream, out);
        }
        if (entry.isExecutable()) {
            // false grants execute to everyone, not only the owner.
            target.setExecutable(true, false);
        }
    }
}
