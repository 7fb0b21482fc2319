package com.mathworks.install;

import java.io.File;
import java.io.IOException;

/**
 * Builds installers: for an installation source folder, or for the products installed in a folder.
 */
public interface InstallerBuilder {
    /**
     * The products of the source folder for this platform and release that the key allows.
     */
    Installer buildInstaller(File sourceFolder, ValidatedFik validatedFik) throws IOException;

    /**
     * The products installed in the folder, all selected, for uninstalling.
     */
    Installer buildUninstaller(File installedFolder) throws IOException;
}
