package com.mathworks.install;

import com.mathworks.install.input.ComponentSourceProvider;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads definitions (see {@link XMLInstallationFileParserImpl}) into the containers it was made for.
 */
public interface XMLParserFactory {
    /**
     * @param provider where the components read here get their archives; may be null
     * @param defaultArch the platform of components whose definition names none
     */
    void parse(InputStream inputStream, ComponentSourceProvider provider, String defaultArch)
            throws IOException, XMLParseException;
}
