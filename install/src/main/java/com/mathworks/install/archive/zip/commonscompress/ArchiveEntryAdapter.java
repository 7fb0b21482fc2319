package com.mathworks.install.archive.zip.commonscompress;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

/**
 * A zip or tar entry, as the entry extractor needs it.
 */
final class ArchiveEntryAdapter {
    /**
     * Octal 0100 is the owner-execute bit of a Unix mode.
     */
    private static final int OWNER_EXECUTE = 0100;
    private final ArchiveEntry entry;

    ArchiveEntryAdapter(final ArchiveEntry entry) {
        this.entry = entry;
    }

    String getName() {
        return entry.getName();
    }

    boolean isDirectory() {
        return entry.isDirectory();
    }

    /**
     * From the Unix mode the archive records, if any.
     */
    boolean isExecutable() {
        // Zip entries without Unix attributes report mode 0, so they are never executable. Other
        // entry types count as 0.
        final int mode = entry instanceof ZipArchiveEntry ? ((ZipArchiveEntry) entry).getUnixMode()
                : entry instanceof TarArchiveEntry ? ((TarArchiveEntry) entry).getMode() : 0;
        return (mode & OWNER_EXECUTE) != 0;
    }
}
