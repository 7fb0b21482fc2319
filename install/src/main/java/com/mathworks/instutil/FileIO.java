package com.mathworks.instutil;

import com.google.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;

/**
 * IO on the local file system.
 */
public class FileIO implements IO {
    private final FilePermissions filePermissions;

    @Inject
    public FileIO(final FilePermissions filePermissions) {
        this.filePermissions = filePermissions;
    }

    @Override
    public void deleteFile(final File file) throws IOException {
        Files.deleteIfExists(file.toPath());
    }

    @Override
    public void deleteDirectory(final File directory) throws IOException {
        FileUtils.deleteDirectory(directory);
    }

    @Override
    public void createParentIfNecessary(final File file) {
        // Without getAbsoluteFile, a bare name such as "a.txt" would have a null parent and its
        // folder would never be checked.
        final File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
    }

    @Override
    public void writeStringToFile(final String text, final File file, final long lastModified, final int mode)
            throws IOException, InterruptedException {
        writeStringToFile(text, file, lastModified, mode, false);
    }

    @Override
    public void writeStringToFile(final String text, final File file, final long lastModified, final int mode, final boolean append)
            throws IOException, InterruptedException {
        // Thread.interrupted clears the flag while it checks it. A cancelled install then stops
        // before the next write instead of writing it.
        if (Thread.interrupted()) {
            throw new InterruptedException("Interrupted before writing " + file);
        }
        FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8, append);
        filePermissions.setPermissions(file, mode);
        // 0 keeps the time the write itself gave the file. setLastModified reports failure by
        // returning false rather than by throwing.
        if (lastModified != 0L && !file.setLastModified(lastModified)) {
            throw new IOException("Cannot set the modification time of " + file);
        }
    }
}
