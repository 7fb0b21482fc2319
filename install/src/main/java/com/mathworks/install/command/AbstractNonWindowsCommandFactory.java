/*
 * Completes the CommandFactory for non-Windows platforms. Registration of DLLs, services,
 * assemblies, uninstallers and applications, system path and system directory changes, shortcuts,
 * file associations and preference deletion all return a NoOpCommand. Only license file writing
 * and install configuration persistence return commands with real work. Most methods are final, so
 * platform subclasses can vary only the symbolic link command they must supply and the few
 * overridable methods.
 */
package com.mathworks.install.command;

import com.google.inject.Inject;
import com.mathworks.install.ApplicationSpecificCommand;
import com.mathworks.install.CommandErrorHandler;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallOption;
import com.mathworks.install.RegisterAppPath;
import com.mathworks.install.service.Service;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 *  Abstract class for generating "no op" commands.
 *  Keeps the functions shared between factories in one place.
 */
abstract class AbstractNonWindowsCommandFactory extends AbstractCommandFactory
{
    /**
     * The machine and permission helpers are needed only for the license file command.
     */
    private final Machine machine;
    private final FilePermissions filePermissionsUtil;
    /**
     * Set to the same IO instance passed to the superclass, whose own io field is protected.
     */
    private final IO io;

    @Inject
    AbstractNonWindowsCommandFactory(final FilePermissions filePermissionsUtil, final Machine machine, final IO io, final AppLogger appLogger, final ApplicationSpecificCommand applicationSpecificCommand)
    {
        super(io, appLogger, applicationSpecificCommand);
        this.filePermissionsUtil = filePermissionsUtil;
        this.machine = machine;
        this.io = io;
    }

    @Override
    public final Command createRegisterDllsCommand(final String dir, final String... dllNames)
    {
        return createNoOpCommand();
    }

    /**
     * Not final, so a subclass may return a real command for DLL registration with extra path
     * directories.
     */
    @Override
    public Command createRegisterDllsWithPathsCommand(final String dir, final List<String> pathDirs, final String... dllNames)
    {
        return createNoOpCommand();
    }

    @Override
    public final Command createRegister32BitDllsCommand(final String dir, final String... dllNames)
    {
        return createNoOpCommand();
    }

    @Override
    public final Command createRegisterSystemDllsCommand(final String... dllNames)
    {
        return createNoOpCommand();
    }

    /**
     * Service removal, stopping and installation all return a NoOpCommand; the Service arguments
     * are not kept.
     */
    @Override
    public final Command createRemoveServicesCommand(final Service... service)
    {
        return createNoOpCommand();
    }

    @Override
    public final Command createStopServicesCommand(final Service... services)
    {
        return createNoOpCommand();
    }

    @Override
    public final Command createInstallServicesCommand(final Service... service)
    {
        return createNoOpCommand();
    }

    /**
     * All assembly-related factory methods below return a NoOpCommand and discard their names and
     * directories.
     */
    @Override
    public final Command createRegisterAssemblyFilesCommand(final String dir, final String versionResourceFile, final String... assemblies)
    {
        return createNoOpCommand();
    }

    @Override
    public final Command createOLEAutomationCommand(final String dir, final String assemblyDirName, final String comServerName)
    {
        return createNoOpCommand();
    }

    @Override
    public final Command createInstallAssemblyFilesCommand(final String dir, final String... assemblies)
    {
        return createNoOpCommand();
    }

    @Override
    public final Command createRegisterAssemblyFolderCommand(final String dir, final String folder)
    {
        return createNoOpCommand();
    }

    /**
     * Neither the handler nor the assemblyCommands are run or stored; the returned NoOpCommand
     * does not wrap them.
     */
    @Override
    public final Command createAssemblyFrameworkCommand(final String dir, final CommandErrorHandler handler, final Command... assemblyCommands)
    {
        return createNoOpCommand();
    }

    /**
     * Uninstaller registration details are discarded here; the per-user variant below is the
     * overridable one.
     */
    @Override
    public final Command createRegisterUninstallerCommand(final String name,
                                                          final String version,
                                                          final String installDir,
                                                          final String uninstallString,
                                                          final String displayName,
                                                          final String publisher,
                                                          final String productName)
    {
        return createNoOpCommand();
    }

    @Override
    public final Command createRegisterApplicationCommand(final RegisterAppPath installLocation)
    {
        return createNoOpCommand();
    }

    /**
     * System path and system directory changes are not applied on these platforms; each returns a
     * NoOpCommand.
     */
    @Override
    public final Command createInsertPathIntoSystemPathCommand(final String root, final String path)
    {
        return createNoOpCommand();
    }

    @Override
    public final Command createInstallFilesToSystemDirectoryCommand(final String dir, final String... files)
    {
        return createNoOpCommand();
    }

    @Override
    public final Command createCopyFilesToSystemDirectoryCommand(final String root, final String... files)
    {
        return createNoOpCommand();
    }

    /**
     * The filter and both paths are ignored, so no files are copied into the installation by this
     * command.
     */
    @Override
    public final Command createCopyFilesToInstallationCommand(final String source, final String destination, final FilenameFilter filter)
    {
        return createNoOpCommand();
    }

    /**
     * The returned command writes a license file only when the option has a context; otherwise its
     * execute does nothing.
     */
    @Override
    public final Command createWriteLicenseFileCommand(final InstallOption installOption)
    {
        return new InstallLicenseFileCommand(installOption, filePermissionsUtil, machine, io);
    }

    /**
     * Preferences are left in place; the option is not used.
     */
    @Override
    public final Command createDeletePreferencesCommand(final InstallOption installOption)
    {
        return createNoOpCommand();
    }

    /**
     * Persists the configuration through whatever location the persistence chooses, while the next
     * method writes it to an explicit file.
     */
    @Override
    final public Command createWriteInstallConfigurationCommand(final InstallConfigurationPersistence persistence, final InstallConfiguration config)
    {
        return new WriteInstallConfiguration(persistence, config);
    }

    @Override
    public final Command createWriteInstallConfigurationCommandToLocation(final InstallConfigurationPersistence persistence, final InstallConfiguration config, final File file)
    {
        return new WriteInstallConfigurationToLocation(persistence, config, file);
    }

    /**
     * Desktop and start menu shortcuts are not created, even when autoShortcutCreation is true.
     */
    @Override
    public final Command createDesktopShortcutCommand(final String shortcut, final String name, final String workingDirectory, final String targetPath, final String description, final boolean autoShortcutCreation)
    {
        return createNoOpCommand();
    }

    @Override
    public final Command createStartMenuShortcutCommand(final String mathworksMenuPath, final String shortcut, final String name, final String workingDirectory, final String targetPath, final String description, final boolean autoShortcutCreation)
    {
        return createNoOpCommand();
    }

    /**
     * The file type codes are ignored; no file associations are registered.
     */
    @Override
    public final Command createFileAssociationsCommand(final int[] handledFileTypes)
    {
        return createNoOpCommand();
    }    

    /**
     * Not final, so a subclass may register a per-user uninstaller with a real command.
     */
    @Override
    public Command createRegisterUninstallerForUserAppCommand(final String name,
                                                          final String version,
                                                          final String installDir,
                                                          final String iconLoc,
                                                          final String uninstallString,
                                                          final String publisher,
                                                          final String uninstPath)
    {
        return createNoOpCommand();
    }
    
    /**
     * Returns a new NoOpCommand on every call rather than a shared instance.
     */
    private static Command createNoOpCommand()
    {
        return new NoOpCommand();
    }

    /**
     * Builds the NoOpCommand directly instead of through createNoOpCommand; it is not final, so
     * subclasses may install a license manager service.
     */
    @Override
    public Command createInstallLicenseManagerServiceCommand(final InstallOption installOption, final Service service) {
         return new NoOpCommand();
    }
}
