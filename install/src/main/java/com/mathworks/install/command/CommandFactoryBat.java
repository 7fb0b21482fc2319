/*
 * Non-Windows factory that, on top of the inherited behaviour, returns a NoOpCommand for symbolic
 * links and replaces the application-specific commands with a single NoOpCommand.
 */
package com.mathworks.install.command;

import com.mathworks.install.ApplicationSpecificCommand;
import com.mathworks.install.InstallOption;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.logging.AppLogger;

import java.util.Properties;

/**
 * Non-windows command factory whose symbolic link and application specific
 * commands are no-ops.
 */
final class CommandFactoryBat extends AbstractNonWindowsCommandFactory
{
    CommandFactoryBat(final FilePermissions filePermissionsUtil, final Machine machine, final IO io, final AppLogger appLogger, final ApplicationSpecificCommand applicationSpecificCommand)
    {
        super(filePermissionsUtil, machine, io, appLogger, applicationSpecificCommand);
    }

    @Override
    public Command createSymbolicLinkCommand(InstallOption option, String srcPath) {
         return new NoOpCommand();
    }
    
    /**
     * Ignores both the properties and the injected ApplicationSpecificCommand; the array always
     * has length one, so a caller iterating it runs exactly one NoOpCommand.
     */
    @Override
    public Command[] getAdditionalApplicationSpecificCommands(Properties props){
        return new Command[] {new NoOpCommand()};
    }
}
