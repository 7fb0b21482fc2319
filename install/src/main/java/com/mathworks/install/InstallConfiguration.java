package com.mathworks.install;

import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.exception.InstallerRequirementNotSatisfiedException;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.Registry;
import com.mathworks.net.hyperlink.HyperlinkProvider;

import java.io.File;
import java.net.URL;
import java.util.Properties;

/**
 * An install configuration.
 */
public interface InstallConfiguration {

    /**
     * Name of the default install folder for the given platform and products.
     */
    String getDefaultDirectoryName(Platform platform, Product[] products);
    
    /**
     * Creates the commands necessary to add this installation's shortcuts to
     * the start menu (Windows only).
     */
    Command[] createStartMenuShortcutCommands(
            CommandFactory factory,
            InstallerRequirements reqs,
            Platform platform );

    /**
     * Creates the commands necessary to add icons to the desktop (Windows
     * only).
     */
    Command[] createDesktopShortcutCommands( String shortcutName, CommandFactory factory, InstallerRequirements reqs );

    /**
     * Desktop shortcut commands for the Polyspace Bug Finder variant, named by shortcutName.
     */
    Command[] createDesktopShortcutForPolyspaceBFCommands( String shortcutName, CommandFactory factory, InstallerRequirements reqs );
    
    /**
     * Desktop shortcut commands for the Polyspace Code Prover variant, named by shortcutName.
     */
    Command[] createDesktopShortcutForPolyspaceCPCommands( String shortcutName, CommandFactory factory, InstallerRequirements reqs );
    
    /**
     * Creates the commands necessary to add this installation's shortcuts to
     * the start menu for Polyspace Bug Finder (Windows only).
     */
    Command[] createStartMenuShortcutForPolyspaceBFCommands(
            CommandFactory factory,
            InstallerRequirements reqs,
            Platform platform );
    
    /**
     * Creates the commands necessary to add this installation's shortcuts to
     * the start menu for Polyspace Code Prover (Windows only).
     */
    Command[] createStartMenuShortcutForPolyspaceCPCommands(
            CommandFactory factory,
            InstallerRequirements reqs,
            Platform platform );
    
    /**
     * Creates commands that create the file type association for this
     * installation (Windows only).
     */
    Command[] createRegisterApplicationCommands(
            String installationPath,
            Product[] products, 
            CommandFactory factory);

    /**
     * Creates the commands necessary to register the uninstaller with the
     * register or control panel (Windows only).
     */
    Command[] createRegisterUninstallerCommands(
            String installationPath,
            Product[] products,
            CommandFactory factory,
            InstallerRequirements reqs );

    /**
     * Creates the commands necessary to install the uninstaller on the local
     * system.
     *
     * @return Commands that will install the installation uninstaller.
     */
    Command[] createInstallUninstallerCommands(
            String installFrom,
            String installTo,
            Product[] products,
            CommandFactory factory,
            InstallConfigurationPersistence persistenceWriter );

    /**
     * Unpacks the installation, activating it for use on Linux.
     *
     * @param properties The installation properties.
     */
    void activateInstallation(Properties properties);

    /**
     * Text lines shown to the user after setup. They may include links resolved through the
     * hyperlink provider.
     */
    String[] getSetupNotes(File matlabroot, InstallOption[] options,
            HyperlinkProvider provider, String installationPath, Installer installer);

    /**
     * The location to install into based on value selected in the UI.
     *
     * @param defaultPath - Path that is suggested as the default installation location.
     * @return The path given
     */
    String getInstallationPath(String defaultPath);

    /**
     * Creates the commands that must be run before the install happens.
     *
     * @param matlabroot     The location this software will be installed into.
     * @param products The products being installed.
     * @param factory The factory to use.
     * @return The commands to run before the installation.
     */
    Command[] getPreInstallCommands(
            String matlabroot,
            Product[] products,
            CommandFactory factory,
            ServiceFactory serviceFactory);

    /**
     * Gets all the post install commands that must be run.
     *
     * @param installFrom name of the installation source directory.
     * @param allProducts The products being installed.
     * @param commandFactory The factory to use.
     * @param serviceFactory The factory for creating services.
     * @param io The IO.
     * @param properties The properties.
     * @return The commands to run during post-install.
     */
    public Command[] getPostInstallCommands(String installFrom,
                                            Product[] allProducts,
                                            CommandFactory commandFactory,
                                            ServiceFactory serviceFactory,
                                            IO io, Properties properties);

    /**
     * @return true if the given system architecture is supported, false otherwise.
     */
    boolean isSupported(String architecture);

    /**
     * Full default install directory for the platform and products. Compare
     * getDefaultDirectoryName, which names only the folder.
     */
    String getDefaultInstallationDirectory(Platform platform,
            Product[] products);

    /**
     * Gets post uninstall commands to be run.
     *
     * @param installToDirectory directory being installed to.
     * @param allProducts Products being installed.
     * @param commandFactory command factory.
     * @param io IO class.
     * @return The commands to run during post-uninstall.
     */
    Command[] getPostUninstallCommands(String installToDirectory,
                                       Product[] allProducts,
                                       CommandFactory commandFactory,
                                       IO io);

    /**
     * Deactivates the install by calling all the files used by the products in the properties file
     *
     * @param installationPath location of installation path.
     * @param products products installed.
     * @param productFiles Files that were written as part of the products installation.
     */
    void deactivateInstallation(String installationPath, Product[] products,
            String[] productFiles);

    /**
     * Gets the ID for the usage file associated with this installation.
     */
    String getUsageId(String matlabroot, Product[] products);

    /**
     * Gets the string for the usage file associated with this installation.
     */
    String getUsageString(String matlabroot, Product[] products);

    /**
     * Activates the given installation(s).
     *
     * @param installationPaths the install locations to activate
     */
    void activateInstallation(String[] installationPaths);

    /**
     * Returns true if this InstallConfiguration can be used to activate the installation at the
     * specified path; false otherwise.
     *
     * @param installationPath path to check
     * @return whether this InstallConfiguration can activate an installation at the given path.
     */
    boolean canActivate(String installationPath);

    /**
     * Returns a list of additional file names to create. These names should have only the file name with no pathnames.
     * Pathname will be associated automatically for each of these files.
     * @return list of additional file names to create.
     */
    String[] getAdditionalBaseNames();

    /**
     * Allow the install configuration to add install options.
     *
     * @param installationPath Location of the installation being uninstalled.
     * @param productsToUninstall Products to uninstall.
     * @param defaultOptions default set of options
     * @return a set of options including the default set plus whatever options the install
     *   configuration has added.
     */
    InstallOption[] getUninstallOptions(String installationPath, Product[] productsToUninstall, InstallOption... defaultOptions);

    /**
     * Returns true if we should allow change folder on the change installation page. Supported on Unix only.
     *
     * @param platform To check which platform the install is being run on.
     * @return true if change folder should be displayed, else false
     */
    boolean shouldAllowFolderChangeIfAlreadyInstalled(Platform platform);

    /**
     * Returns the application location for change installation.
     *
     * @param registry current registry
     * @return String that contains application location
     */
    String getApplicationLocation(Registry registry, String installationPath, Product[] products);

    /**
     * Returns true if Application location is already stored in registry (used only for windows installer)
     *
     * @param registry current registry
     * @return boolean
     */
    boolean isApplicationLocationStoredInRegistry(Registry registry, String installationPath, Product[] products);

    /**
     * Returns true if installer has Typical and Custom option choices.
     * @return true if has Typical and Custom options
     */
    boolean canChooseTypicalOrCustom();

    /**
     * Return whether Change Folder path should be enabled.
     * Add a check for windows version if MATLAB is not supported on some Windows version.
     * @param platform platform information
     * @param registry windows registry information for MATLAB
     * @param installer fresh/change installer
     * @return true if Change Folder path is to be enabled else false
     */
    boolean canChangeFolder(Platform platform, Registry registry, Installer installer);

    /**
     * Gets the commands responsible for creating a symbolic link (shortcut).
     * @param filesToBeSymbolicallyLinked list of products to be symbolically linked.
     * @param destination destination for creating the symbolic link.
     * @param option isLink option.
     * @param commandFactory command factory.
     * @return commands for creating a symbolic link(shortcut).
     */
    Command[] createSymbolicLinkCommands(
            Product[] filesToBeSymbolicallyLinked,
            String destination,
            InstallOption option,
            CommandFactory commandFactory
    );

    /**
     * Enables the available products for change installation or not.
     * @param installationPath location for installation
     * @return true if available products have to be enabled for change installation else false
     */
    boolean alwaysUseDefaultInstallFolderModel(String installationPath, Product[] products);

    /**
     * Checks to determine whether system satisfies requirements to run installer and throws exception if requirements
     * are not satisfied.
     *
     * @param requirements Requirements for the installer.
     * @throws InstallerRequirementNotSatisfiedException if installer requirements are not satisfied.
     */
    void checkInstallerRequirements(InstallerRequirements requirements) throws InstallerRequirementNotSatisfiedException;

    /**
     * Checks to determine whether system satisfies requirements to run uninstaller and throws exception if requirements
     * are not satisfied.
     *
     * @param requirements Requirements for the uninstaller.
     * @throws InstallerRequirementNotSatisfiedException if installer requirements are not satisfied.
     */
    void checkUninstallerRequirements(InstallerRequirements requirements) throws InstallerRequirementNotSatisfiedException;

    /**
     * Returns the complete URL to the license agreement, or null if no license agreement is required.
     * @return the URL
     */
    URL getLicenseAgreementURL();

    /**
     * Returns the string that should be used for client identifier when communicating with the hyperlink provider.
     * @return the string identifying the install configuration
     */
    String getHyperlinkClientIdentifier();

    /**
     * Returns true if user needs to read and accept a license agreement, false otherwise.
     * @return true if user must read and accept a license agreement, false otherwise.
     */
    boolean requiresLicenseAgreement();
    
    /**
     * Returns true if progress dialog while assembling product(s) should be shown.
     *
     * @return whether progress dialog while assembling products should be shown.
     */
    boolean displayAssemblingProductProgressDialog();

    /**
     * Returns true if commands for PersonalPath and DefaultAddinPolicy should be created
     *
     * @return whether to add commands for PersonalPath and DefaultAddinPolicy options.
     */
    boolean shouldAddCommandsForOptions(InstallableProduct[] installableProducts);
}
