package com.mathworks.install.input;

import com.mathworks.install.XMLParseException;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.JAXBException;

/**
 * A file of an installation source; parsing adds its definitions to the parser's containers.
 */
public interface InstallationInputFile {
    /**
     * The source file this entry was made from, including no-op entries.
     */
    File getFile();

    void parse() throws IOException, XMLParseException, JAXBException;
}
