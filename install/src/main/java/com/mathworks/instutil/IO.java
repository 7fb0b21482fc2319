package com.mathworks.instutil;

import com.google.inject.ImplementedBy;

import java.io.File;
import java.io.IOException;

/**
 * File operations of the install engine.
 */
@ImplementedBy(FileIO.class)
public interface IO {
    /**
     * Deletes a file or an empty folder; a missing one is not an error.
     */
    void deleteFile(File file) throws IOException;

    /**
     * Deletes a folder with everything in it; links are removed, not followed.
     */
    void deleteDirectory(File directory) throws IOException;

    /**
     * Creates the parent folders of the file when they do not exist.
     */
    void createParentIfNecessary(File file);

    /**
     * Writes the text in UTF-8, replacing the file, then gives it the POSIX mode (420 = 0644) and,
     * unless lastModified is 0, that modification time.
     */
    void writeStringToFile(String text, File file, long lastModified, int mode) throws IOException, InterruptedException;

    /**
     * As above, appending to the file when append is true.
     */
    void writeStringToFile(String text, File file, long lastModified, int mode, boolean append) throws IOException, InterruptedException;
}
