package com.mathworks.install.command;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallFlowControlHandler;

import java.io.File;
import java.io.IOException;

/**
 * Saves the install configuration into the install folder; undo removes it.
 */
class WriteInstallConfiguration implements Command {
    private final InstallConfigurationPersistence persistence;
    private final InstallConfiguration configuration;

    WriteInstallConfiguration(final InstallConfigurationPersistence persistence, final InstallConfiguration configuration) {
        this.persistence = persistence;
        this.configuration = configuration;
    }

    @Override
    public final void execute(final String arch, final File installDirectory, final InstallFlowControlHandler handler) throws IOException {
        // Save and undo's delete both go through getFolder, so they always act on the same folder.
        persistence.save(configuration, getFolder(installDirectory));
    }

    @Override
    public final void undo(final String arch, final File installDirectory, final InstallFlowControlHandler handler) throws IOException {
        persistence.delete(getFolder(installDirectory));
    }

    /**
     * This is the one hook a subclass can change, because execute and undo are final.
     */
    File getFolder(final File installDirectory) {
        return installDirectory;
    }
}
