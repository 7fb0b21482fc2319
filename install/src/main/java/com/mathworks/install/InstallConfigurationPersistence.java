package com.mathworks.install;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the install configuration in an install folder, where activation and uninstall find it.
 */
public interface InstallConfigurationPersistence {
    void save(InstallConfiguration configuration, File folder) throws IOException;

    /**
     * Gives back the configuration that save wrote for the same folder.
     */
    InstallConfiguration load(File folder) throws IOException, ClassNotFoundException;

    /**
     * Removes the saved configuration; a folder without one is not an error.
     */
    void delete(File folder) throws IOException;
}
