package com.mathworks.install.command;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistence;

import java.io.File;

/**
 * Saves the install configuration into the given folder instead of the install folder.
 */
final class WriteInstallConfigurationToLocation extends WriteInstallConfiguration {
    private final File location;

    WriteInstallConfigurationToLocation(final InstallConfigurationPersistence persistence, final InstallConfiguration configuration,
                                        final File location) {
        super(persistence, configuration);
        this.location = location;
    }

    @Override
    File getFolder(final File installDirectory) {
        return location;
    }
}
