package com.mathworks.install.input;

import java.io.File;
import java.io.IOException;

/**
 * Factory for {@link InstallationInputFile}s. Provides the mechanism for making
 * both offline and online installation files.
 */
public interface InstallationInputFileFactory {

    /**
     * Make an {@link InstallationInputFile} whose components are downloaded
     * using the given {@link ComponentURLProvider}.
     */
    public abstract InstallationInputFile createInstallationFile(File file,
                                                                 ComponentURLProvider componentURLProvider,
                                                                 XMLInstallationFileParser xmlInstallationFileParser);

    /**
     * Make an installation file for each file in the given directory, or for
     * the file itself if it is not a directory.
     *
     * @param dir directory where the installation files are.
     * @throws IOException
     */
    public InstallationInputFile[] createInstallationFiles(File dir,
                                                           XMLInstallationFileParser xmlInstallationFileParser) throws IOException;

}
