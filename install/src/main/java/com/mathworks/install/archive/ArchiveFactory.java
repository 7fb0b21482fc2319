package com.mathworks.install.archive;

import java.io.File;
import java.io.IOException;

/**
 * Opens a file as an Archive; closeQuietly ends it.
 */
public interface ArchiveFactory {
    Archive createArchive(File file) throws IOException;
}
