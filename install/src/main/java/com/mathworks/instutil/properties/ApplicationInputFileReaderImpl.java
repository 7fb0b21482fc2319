package com.mathworks.instutil.properties;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Reads input files line by line; unlike Properties.load it keeps backslashes, so Windows paths
 * survive.
 */
public class ApplicationInputFileReaderImpl implements ApplicationInputFileReader {
    @Override
    public Properties read(final File inputFile) throws IOException {
        final Properties properties = new Properties();
        int number = 0;
        // The file must be UTF-8. Other bytes make readAllLines throw a CharacterCodingException,
        // which is an IOException.
        for (final String rawLine : Files.readAllLines(inputFile.toPath(), StandardCharsets.UTF_8)) {
            // Skipped lines are counted too, so the number in the message matches the file.
            number++;
            final String line = rawLine.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            final int equals = line.indexOf('=');
            if (equals <= 0 || line.substring(0, equals).trim().isEmpty()) {
                throw new IOException(inputFile + " line " + number + " is not key=value: " + line);
            }
            // The split is at the first "=", so "a=b=c" maps a to "b=c". A repeated key keeps its
            // last value.
            properties.setProperty(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
        }
        return properties;
    }
}
