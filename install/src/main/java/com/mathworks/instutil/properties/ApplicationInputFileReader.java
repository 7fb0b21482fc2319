package com.mathworks.instutil.properties;

import com.google.inject.ImplementedBy;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Reads an installer input file.
 */
@ImplementedBy(ApplicationInputFileReaderImpl.class)
public interface ApplicationInputFileReader {
    /**
     * The file's "key=value" lines as properties. Blank lines and lines starting with "#" are
     * skipped; keys and values are trimmed, and a value may hold "=" and backslashes as they are.
     *
     * @throws IOException when the file cannot be read or a line has no "=" or no key.
     */
    Properties read(File inputFile) throws IOException;
}
