package com.mathworks.install.input;

import java.io.File;

/**
 * An mwcontents*.xml file, holding the definitions of products and their components (as a
 * download writes them); read like any definition file.
 */
final class ContentsXMLFile extends ProductOrComponentXMLFile {
    /**
     * Adds nothing to ProductOrComponentXMLFile; the separate type only tells these files apart.
     */
    ContentsXMLFile(final File file, final XMLInstallationFileParser xmlInstallationFileParser,
                    final ComponentSourceFactory componentSourceFactory) {
        super(file, xmlInstallationFileParser, componentSourceFactory);
    }
}
