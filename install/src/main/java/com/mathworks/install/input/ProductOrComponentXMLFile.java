package com.mathworks.install.input;

import com.mathworks.install.XMLParseException;

import java.io.File;
import java.io.IOException;

/**
 * A definition file in the installation source; the archives of its components are files beside
 * it (their paths are relative to its folder).
 */
class ProductOrComponentXMLFile implements InstallationInputFile {
    private final File file;
    private final XMLInstallationFileParser xmlInstallationFileParser;
    private final ComponentSourceFactory componentSourceFactory;

    ProductOrComponentXMLFile(final File file, final XMLInstallationFileParser xmlInstallationFileParser,
                              final ComponentSourceFactory componentSourceFactory) {
        this.file = file;
        this.xmlInstallationFileParser = xmlInstallationFileParser;
        this.componentSourceFactory = componentSourceFactory;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void parse() throws IOException, XMLParseException {
        // The path is made absolute first because getParentFile of a bare name such as "p.xml" is
        // null. Archive paths then resolve against the definition's own folder.
        xmlInstallationFileParser.readInDefinition(new FileInputStreamProvider(file),
                new FolderComponentSourceProvider(file.getAbsoluteFile().getParentFile(), componentSourceFactory));
    }
}
