package com.mathworks.install.input;

import com.mathworks.install.archive.ArchiveFactory;
import com.mathworks.instutil.Platform;

import java.io.File;

/**
 * A product archive for all platforms: only the definitions in its "common/" folder and in the
 * folder of this platform (such as "glnxa64/") are read.
 */
final class UnifiedProductArchive extends ProductArchiveFile {
    private final Platform platform;

    UnifiedProductArchive(final File file, final ArchiveFactory archiveFactory,
                          final XMLInstallationFileParser xmlInstallationFileParser,
                          final ComponentSourceFactory componentSourceFactory, final Platform platform) {
        super(file, archiveFactory, xmlInstallationFileParser, componentSourceFactory);
        this.platform = platform;
    }

    @Override
    boolean isDefinition(final String entry) {
        // Both prefixes are case-sensitive and must start the entry path. On glnxa64,
        // "glnxa64/a.xml" and "common/b.xml" are read, but "x/common/d.xml" is not.
        return super.isDefinition(entry) && (entry.startsWith("common/") || entry.startsWith(platform.getArchString() + '/'));
    }
}
