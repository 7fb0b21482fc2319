package com.mathworks.install;

import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.Registry;
import com.mathworks.net.hyperlink.HyperlinkProvider;

import java.io.File;
import java.net.URL;
import java.util.Properties;

/**
 * A configuration of plain defaults: no commands, empty names, paths as given, every question
 * answered no, and activation doing nothing.
 */
public class InstallConfigurationAdapter implements InstallConfiguration {
    /**
     * One shared zero-length array serves every command method. It has no elements a caller could
     * change, so the same instance can be handed out on every call.
     */
    private static final Command[] NO_COMMANDS = new Command[0];
    private static final String[] NO_STRINGS = new String[0];

    @Override
    public String getDefaultDirectoryName(final Platform platform, final Product[] products) {
        // An empty name, never null, so callers can join or compare it without a null check.
        return "";
    }

    @Override
    public Command[] createStartMenuShortcutCommands(final CommandFactory factory, final InstallerRequirements reqs, final Platform platform) {
        return NO_COMMANDS;
    }

    @Override
    public Command[] createDesktopShortcutCommands(final String shortcutName, final CommandFactory factory, final InstallerRequirements reqs) {
        return NO_COMMANDS;
    }

    @Override
    public Command[] createDesktopShortcutForPolyspaceBFCommands(final String shortcutName, final CommandFactory factory,
                                                                 final InstallerRequirements reqs) {
        return NO_COMMANDS;
    }

    @Override
    public Command[] createDesktopShortcutForPolyspaceCPCommands(final String shortcutName, final CommandFactory factory,
                                                                 final InstallerRequirements reqs) {
        return NO_COMMANDS;
    }

    @Override
    public Command[] createStartMenuShortcutForPolyspaceBFCommands(final CommandFactory factory, final InstallerRequirements reqs,
                                                                   final Platform platform) {
        return NO_COMMANDS;
    }

    @Override
    public Command[] createStartMenuShortcutForPolyspaceCPCommands(final CommandFactory factory, final InstallerRequirements reqs,
                                                                   final Platform platform) {
        return NO_COMMANDS;
    }

    @Override
    public Command[] createRegisterApplicationCommands(final String installationPath, final Product[] products, final CommandFactory factory) {
        return NO_COMMANDS;
    }

    @Override
    public Command[] createRegisterUninstallerCommands(final String installationPath, final Product[] products, final CommandFactory factory,
                                                       final InstallerRequirements reqs) {
        return NO_COMMANDS;
    }

    @Override
    public Command[] createInstallUninstallerCommands(final String installFrom, final String installTo, final Product[] products,
                                                      final CommandFactory factory, final InstallConfigurationPersistence persistenceWriter) {
        return NO_COMMANDS;
    }

    /**
     * Nothing is activated and no property is read.
     */
    @Override
    public void activateInstallation(final Properties properties) {
    }

    @Override
    public String[] getSetupNotes(final File matlabroot, final InstallOption[] options, final HyperlinkProvider provider,
                                  final String installationPath, final Installer installer) {
        return NO_STRINGS;
    }

    @Override
    public String getInstallationPath(final String defaultPath) {
        // The suggested path is returned unchanged.
        return defaultPath;
    }

    @Override
    public Command[] getPreInstallCommands(final String matlabroot, final Product[] products, final CommandFactory factory,
                                           final ServiceFactory serviceFactory) {
        return NO_COMMANDS;
    }

    @Override
    public Command[] getPostInstallCommands(final String installFrom, final Product[] allProducts, final CommandFactory commandFactory,
                                            final ServiceFactory serviceFactory, final IO io, final Properties properties) {
        return NO_COMMANDS;
    }

    @Override
    public boolean isSupported(final String architecture) {
        // No architecture is reported as supported, whatever string is passed.
        return false;
    }

    @Override
    public String getDefaultInstallationDirectory(final Platform platform, final Product[] products) {
        // An empty folder rather than null, as in getDefaultDirectoryName.
        return "";
    }

    @Override
    public Command[] getPostUninstallCommands(final String installToDirectory, final Product[] allProducts,
                                              final CommandFactory commandFactory, final IO io) {
        return NO_COMMANDS;
    }

    @Override
    public void deactivateInstallation(final String installationPath, final Product[] products, final String[] productFiles) {
    }

    @Override
    public String getUsageId(final String matlabroot, final Product[] products) {
        // The usage id and usage string are both empty strings, not null.
        return "";
    }

    @Override
    public String getUsageString(final String matlabroot, final Product[] products) {
        return "";
    }

    @Override
    public void activateInstallation(final String[] installationPaths) {
    }

    @Override
    public boolean canActivate(final String installationPath) {
        return false;
    }

    @Override
    public String[] getAdditionalBaseNames() {
        return NO_STRINGS;
    }

    @Override
    public InstallOption[] getUninstallOptions(final String installationPath, final Product[] productsToUninstall,
                                               final InstallOption... defaultOptions) {
        // The caller's options come back as the same array object, so a later change through
        // either reference is seen by both. When no options are passed, varargs supplies an empty
        // array.
        return defaultOptions;
    }

    @Override
    public boolean shouldAllowFolderChangeIfAlreadyInstalled(final Platform platform) {
        return false;
    }

    @Override
    public String getApplicationLocation(final Registry registry, final String installationPath, final Product[] products) {
        // The application is taken to live at the install path itself, and the registry is not
        // consulted.
        return installationPath;
    }

    @Override
    public boolean isApplicationLocationStoredInRegistry(final Registry registry, final String installationPath, final Product[] products) {
        return false;
    }

    @Override
    public boolean canChooseTypicalOrCustom() {
        return false;
    }

    @Override
    public boolean canChangeFolder(final Platform platform, final Registry registry, final Installer installer) {
        return false;
    }

    @Override
    public Command[] createSymbolicLinkCommands(final Product[] filesToBeSymbolicallyLinked, final String destination,
                                                final InstallOption option, final CommandFactory commandFactory) {
        return NO_COMMANDS;
    }

    @Override
    public boolean alwaysUseDefaultInstallFolderModel(final String installationPath, final Product[] products) {
        return false;
    }

    /**
     * Any requirements are accepted, and nothing is checked or thrown.
     */
    @Override
    public void checkInstallerRequirements(final InstallerRequirements requirements) {
    }

    @Override
    public void checkUninstallerRequirements(final InstallerRequirements requirements) {
    }

    @Override
    public URL getLicenseAgreementURL() {
        // This is the only method here that returns null, so callers that read the URL must allow
        // for it. requiresLicenseAgreement below returns false.
        return null;
    }

    @Override
    public String getHyperlinkClientIdentifier() {
        // An empty client identifier, never null.
        return "";
    }

    @Override
    public boolean requiresLicenseAgreement() {
        return false;
    }

    @Override
    public boolean displayAssemblingProductProgressDialog() {
        return false;
    }

    @Override
    public boolean shouldAddCommandsForOptions(final InstallableProduct[] installableProducts) {
        return false;
    }
}
