/*
 * Mac factory that adds only a NoOpCommand for symbolic links; every other command comes from the
 * non-Windows base.
 */
package com.mathworks.install.command;

import com.mathworks.install.ApplicationSpecificCommand;
import com.mathworks.install.InstallOption;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.logging.AppLogger;

/**
 * Platform specific mac command factory which specialises the non-windows
 * implementation.
 */

final class NonWindowsCommandFactoryMac extends AbstractNonWindowsCommandFactory
{
    NonWindowsCommandFactoryMac(final FilePermissions filePermissionsUtil, final Machine machine, final IO io, final AppLogger appLogger, final ApplicationSpecificCommand applicationSpecificCommand)
    {
        super(filePermissionsUtil, machine, io, appLogger, applicationSpecificCommand);
    }

    /**
     * Returns a new NoOpCommand each time; the option and source path are ignored, so no link is
     * made.
     */
    @Override
    public Command createSymbolicLinkCommand(InstallOption option, String srcPath) {
        return new NoOpCommand();
    }
}
