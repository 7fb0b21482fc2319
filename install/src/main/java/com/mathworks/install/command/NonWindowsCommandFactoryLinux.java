/*
 * Linux factory whose only addition is a real symbolic link command, LinuxSymbolicLinkCommand,
 * built from the IO helper, the source path, the install option and the logger.
 */
package com.mathworks.install.command;

import com.mathworks.install.ApplicationSpecificCommand;
import com.mathworks.install.InstallOption;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.logging.AppLogger;

/**
 * Platform specific Linux command factory which specialises the non-windows
 * implementation.
 */

final class NonWindowsCommandFactoryLinux extends AbstractNonWindowsCommandFactory
{
    /**
     * The same IO and logger instances passed to the superclass, kept here to build each link
     * command.
     */
    private final IO io;
    private AppLogger appLogger;

    NonWindowsCommandFactoryLinux(final FilePermissions filePermissionsUtil, final Machine machine, final IO io, final AppLogger appLogger, final ApplicationSpecificCommand applicationSpecificCommand)
    {
        super(filePermissionsUtil, machine, io, appLogger, applicationSpecificCommand);
        this.io = io;
        this.appLogger = appLogger;
    }

    /**
     * A new link command is created per call; nothing is linked until that command is executed.
     */
    @Override
    public Command createSymbolicLinkCommand(InstallOption option, final String srcPath) {
        return new LinuxSymbolicLinkCommand(io, srcPath, option, appLogger);
    }
}
