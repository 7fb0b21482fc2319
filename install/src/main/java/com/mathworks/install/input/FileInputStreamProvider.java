package com.mathworks.install.input;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * Each call opens a new stream on the file. FileUtils.openInputStream throws if the file is
 * missing, is a folder or cannot be read.
 */
final class FileInputStreamProvider implements InputStreamProvider {
    private final File file;

    FileInputStreamProvider(final File file) {
        this.file = file;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return FileUtils.openInputStream(file);
    }
}
