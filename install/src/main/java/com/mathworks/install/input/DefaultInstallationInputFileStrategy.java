/*
 * Default strategy: any file with a zip extension counts as a product archive and is read through
 * ProductArchiveFile, and product or component XML files are read through
 * ProductOrComponentXMLFile.
 */
package com.mathworks.install.input;

import com.mathworks.install.archive.ArchiveFactory;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

class DefaultInstallationInputFileStrategy implements InstallationInputFileStrategy {

    @Override
    public InstallationInputFile createProductArchive(File file,
                                                      ArchiveFactory archiveFactory,
                                                      XMLInstallationFileParser xmlInstallationFileParser,
                                                      ComponentSourceFactory componentSourceFactory) {
        return new ProductArchiveFile(file, archiveFactory, xmlInstallationFileParser, componentSourceFactory);
    }

    @Override
    public InstallationInputFile createProductOrComponentXMLFile(File file, XMLInstallationFileParser xmlInstallationFileParser, ComponentSourceFactory componentSourceFactory) {
        return new ProductOrComponentXMLFile(file, xmlInstallationFileParser, componentSourceFactory);
    }

    /**
     * Only the extension is tested, so a zip with any naming pattern is treated as a product
     * archive.
     */
    @Override
    public boolean isProductArchive(File file) {
        return FilenameUtils.isExtension(file.getName(), "zip");
    }

}
