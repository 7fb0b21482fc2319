package com.mathworks.instutil.licensefiles;

import com.google.inject.ImplementedBy;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Reads a FlexLM-style licence file.
 */
@ImplementedBy(LicenseFileParserImpl.class)
public interface LicenseFileParser {
    /**
     * @throws IOException when the file cannot be read or holds a line that is no licence line;
     * the message then names that line.
     */
    void parse(File file) throws IOException;

    /**
     * The text of the parsed file.
     */
    String getContents();

    /**
     * The SERVER lines, which network clients need.
     */
    List<String> getServerLines();
}
