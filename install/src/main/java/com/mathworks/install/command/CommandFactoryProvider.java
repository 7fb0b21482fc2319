package com.mathworks.install.command;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.mathworks.install.ApplicationSpecificCommand;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.logging.AppLogger;

import java.util.Properties;

/**
 * Gives the command factory of the running platform: the Linux or Mac one, or the "bat" one for a
 * bat install (the bat property) and for Windows, whose own factory is not part of this code.
 */
public final class CommandFactoryProvider implements Provider<CommandFactory> {
    private final Platform platform;
    private final Properties properties;
    private final FilePermissions filePermissions;
    private final Machine machine;
    private final IO io;
    private final AppLogger appLogger;
    private final ApplicationSpecificCommand applicationSpecificCommand;

    @Inject
    public CommandFactoryProvider(final Platform platform, final Properties properties, final FilePermissions filePermissions,
                                  final Machine machine, final IO io, final AppLogger appLogger,
                                  final ApplicationSpecificCommand applicationSpecificCommand) {
        this.platform = platform;
        this.properties = properties;
        this.filePermissions = filePermissions;
        this.machine = machine;
        this.io = io;
        this.appLogger = appLogger;
        this.applicationSpecificCommand = applicationSpecificCommand;
    }

    @Override
    public CommandFactory get() {
        // The bat property wins over the platform, so a bat install gets the bat factory even on
        // Linux or Mac. A missing property parses as false, and any casing of "true" selects bat.
        if (Boolean.parseBoolean(properties.getProperty("bat"))) {
            return new CommandFactoryBat(filePermissions, machine, io, appLogger, applicationSpecificCommand);
        } else if (platform.isLinux()) {
            return new NonWindowsCommandFactoryLinux(filePermissions, machine, io, appLogger, applicationSpecificCommand);
        } else if (platform.isMac()) {
            return new NonWindowsCommandFactoryMac(filePermissions, machine, io, appLogger, applicationSpecificCommand);
        }
        // Any platform that is neither Linux nor Mac falls through to the bat factory, Windows
        // among them.
        return new CommandFactoryBat(filePermissions, machine, io, appLogger, applicationSpecificCommand);
    }
}
