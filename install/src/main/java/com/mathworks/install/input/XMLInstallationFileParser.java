package com.mathworks.install.input;

import com.mathworks.install.XMLParseException;

import java.io.IOException;

/**
 * Reads one definition file; its components get their archives from the given provider.
 */
public interface XMLInstallationFileParser {
    /**
     * Archive files call this once for each matching entry, and folder files call it once.
     */
    void readInDefinition(InputStreamProvider inputStreamProvider, ComponentSourceProvider componentSourceProvider)
            throws IOException, XMLParseException;
}
