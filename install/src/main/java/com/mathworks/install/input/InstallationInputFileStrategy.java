/*
 * Pluggable policy that the input file factory consults to decide which files count as product
 * archives, and how archives and product or component XML files become InstallationInputFile
 * objects; the default and unified strategies implement it.
 */
package com.mathworks.install.input;

import com.mathworks.install.archive.ArchiveFactory;

import java.io.File;

interface InstallationInputFileStrategy {

    public abstract InstallationInputFile createProductArchive(File inputFile, ArchiveFactory archiveFactory,
                                                               XMLInstallationFileParser xmlInstallationFileParser,
                                                               ComponentSourceFactory componentSourceFactory);

    public abstract InstallationInputFile createProductOrComponentXMLFile(File inputFile, XMLInstallationFileParser xmlInstallationFileParser, ComponentSourceFactory componentSourceFactory);

    public abstract boolean isProductArchive(File file);

}
