package com.mathworks.install.command;

import com.mathworks.install.CommandErrorHandler;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallOption;
import com.mathworks.install.RegisterAppPath;
import com.mathworks.install.service.Service;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Properties;

/**
 * Creates the commands of an install for the running platform; actions a platform does not have
 * come back as commands that do nothing.
 */
public interface CommandFactory {
    Command createGenerateClasspathCommand();

    Command createSharedDocCommand();

    Command createDeleteMarkerFileCommand();

    Command createCopyFileToDirectoryCommand(File fileToCopy, String toDir, String newFilename);

    Command[] getAdditionalApplicationSpecificCommands(Properties props);

    Command createRegisterDllsCommand(String dir, String... dllNames);

    Command createRegisterDllsWithPathsCommand(String dir, List<String> pathDirs, String... dllNames);

    Command createRegister32BitDllsCommand(String dir, String... dllNames);

    Command createRegisterSystemDllsCommand(String... dllNames);

    Command createRemoveServicesCommand(Service... services);

    Command createStopServicesCommand(Service... services);

    Command createInstallServicesCommand(Service... services);

    Command createRegisterAssemblyFilesCommand(String dir, String versionResourceFile, String... assemblies);

    Command createOLEAutomationCommand(String dir, String assemblyDirName, String comServerName);

    Command createInstallAssemblyFilesCommand(String dir, String... assemblies);

    Command createRegisterAssemblyFolderCommand(String dir, String folder);

    Command createAssemblyFrameworkCommand(String dir, CommandErrorHandler handler, Command... assemblyCommands);

    Command createRegisterUninstallerCommand(String name, String version, String installDir, String uninstallString,
                                             String displayName, String publisher, String productName);

    /**
     * The registry subkey, value name and value all come from installLocation for the install
     * folder given.
     */
    Command createRegisterApplicationCommand(RegisterAppPath installLocation);

    Command createInsertPathIntoSystemPathCommand(String root, String path);

    Command createInstallFilesToSystemDirectoryCommand(String dir, String... files);

    Command createCopyFilesToSystemDirectoryCommand(String root, String... files);

    Command createCopyFilesToInstallationCommand(String source, String destination, FilenameFilter filter);

    Command createWriteLicenseFileCommand(InstallOption installOption);

    Command createDeletePreferencesCommand(InstallOption installOption);

    Command createWriteInstallConfigurationCommand(InstallConfigurationPersistence persistence, InstallConfiguration config);

    Command createWriteInstallConfigurationCommandToLocation(InstallConfigurationPersistence persistence,
                                                             InstallConfiguration config, File file);

    Command createDesktopShortcutCommand(String shortcut, String name, String workingDirectory, String targetPath,
                                         String description, boolean autoShortcutCreation);

    Command createStartMenuShortcutCommand(String mathworksMenuPath, String shortcut, String name, String workingDirectory,
                                           String targetPath, String description, boolean autoShortcutCreation);

    /**
     * Platforms without file associations get a command that does nothing, as with every action
     * here a platform lacks.
     */
    Command createFileAssociationsCommand(int[] handledFileTypes);

    Command createRegisterUninstallerForUserAppCommand(String name, String version, String installDir, String iconLoc,
                                                       String uninstallString, String publisher, String uninstPath);

    Command createInstallLicenseManagerServiceCommand(InstallOption installOption, Service service);

    /**
     * A link named srcPath in the option's folder (its context) to the program in the install's bin
     * folder.
     */
    Command createSymbolicLinkCommand(InstallOption option, String srcPath);
}
