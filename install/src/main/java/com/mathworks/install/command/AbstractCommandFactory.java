/*
 * Base CommandFactory that holds the IO helper, logger and application-specific command source and
 * builds the commands common to every platform: classpath generation, shared documentation, marker
 * file deletion and a plain file copy. Subclasses supply the platform-dependent commands.
 */
package com.mathworks.install.command;

import com.mathworks.install.ApplicationSpecificCommand;
import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.command.doc.BuildSharedDocCommand;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

abstract class AbstractCommandFactory implements CommandFactory
{
    protected final IO io;
    protected final AppLogger appLogger;
    private final ApplicationSpecificCommand applicationSpecificCommand;

    AbstractCommandFactory(final IO io, final AppLogger appLogger, final ApplicationSpecificCommand applicationSpecificCommand)
    {
        this.io = io;
        this.appLogger = appLogger;
        this.applicationSpecificCommand = applicationSpecificCommand;
    }

    @Override
    public final Command createGenerateClasspathCommand()
    {
        return new GenerateClasspathCommand(io);
    }

    /**
     * Not final, unlike its neighbours, so a platform factory may return a different documentation
     * command.
     */
    @Override
    public Command createSharedDocCommand()
    {
        return new BuildSharedDocCommand(io);
    }

    @Override
    public final Command createDeleteMarkerFileCommand()
    {
        return new DeleteMarkerFileCommand(io, appLogger);
    }

    @Override
    public final Command createCopyFileToDirectoryCommand(final File fileToCopy,
                                                          final String toDir,
                                                          final String newFilename)
    {
        // The returned command ignores its install directory and handler arguments and only uses
        // the values captured here.
        return new Command()
        {
            @Override
            public void execute(final String ignored, final File installDirectory, final InstallFlowControlHandler ignoredHandler) throws IOException, InterruptedException
            {
                // Commons IO copyFile overwrites an existing target; undo below leaves the copy in
                // place.
                FileUtils.copyFile(fileToCopy, new File(toDir, newFilename));
            }

            @Override
            public void undo(final String ignored, final File installDirectory, final InstallFlowControlHandler ignoredHandler) throws IOException, InterruptedException
            {
                //undo not required.
            }
        };
    }

    /**
     * The properties are ignored; the result comes from the injected ApplicationSpecificCommand.
     */
    @Override
    public Command[] getAdditionalApplicationSpecificCommands(Properties props){
        return applicationSpecificCommand.getApplicationSpecificCommands();
    }
}
