package com.mathworks.install.archive;

import java.io.IOException;
import java.io.InputStream;

/**
 * An archive opened for reading its entries by name.
 */
public interface Archive {
    /**
     * The names of the file entries.
     */
    Iterable<String> getEntries();

    /**
     * In the zip implementation, an unknown name throws FileNotFoundException.
     */
    InputStream getInputStream(String entry) throws IOException;

    /**
     * Failures while closing are not reported.
     */
    void closeQuietly();
}
