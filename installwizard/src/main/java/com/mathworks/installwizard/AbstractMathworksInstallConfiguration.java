package com.mathworks.installwizard;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallableProduct;
import com.mathworks.install.InstallerRequirements;
import com.mathworks.install.Product;
import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.condition.ArchConditions;
import com.mathworks.install.condition.Condition;
import com.mathworks.install.exception.InstallerRequirementNotSatisfiedException;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Registry;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

/**
 * Base of the product configurations: the parts of InstallConfiguration that all of them
 * share, with hooks for the product rules. Like its subclasses, it takes the first argument of the
 * command methods as the architecture.
 */
public abstract class AbstractMathworksInstallConfiguration implements InstallConfiguration {

    private static final String PUBLISHER = "Publisher";
    /**
     * Prefix of the uninstaller path, with the platform separator:
     * uninstall/bin/<arch>/uninstall.exe.
     */
    private static final String UNINSTALLER = "uninstall" + File.separator + "bin" + File.separator;

    @Override
    public Command[] createRegisterApplicationCommands(final String arch, final Product[] products,
                                                       final CommandFactory factory) {
        final Collection<Command> commands = new ArrayList<Command>();
        // The products are passed as a modifiable copy, so a subclass can change the list without
        // touching the caller's array.
        addAdditionalRegisterApplicationCommands(arch, factory, commands, new ArrayList<Product>(Arrays.asList(products)));
        return commands.toArray(new Command[commands.size()]);
    }

    @Override
    public Command[] createRegisterUninstallerCommands(final String arch, final Product[] products,
                                                       final CommandFactory factory, final InstallerRequirements reqs) {
        // Arrays.asList is a fixed-size view of the array, so the getters below must not add or
        // remove products.
        final List<Product> productList = Arrays.asList(products);
        // A single uninstall entry. getPathToRegister gets an empty install folder here, and the
        // executable path stays relative.
        return new Command[] {factory.createRegisterUninstallerCommand(getUninstallProgramsEntryName(arch, productList),
                getApplicationVersion(arch, productList), getPathToRegister(""),
                UNINSTALLER + arch + File.separator + "uninstall.exe",
                add32BitQualifierIfOn64BitMachine(arch, getUninstallProgramsEntryDisplayName(arch, productList), reqs),
                PUBLISHER, getApplicationName(arch, productList))};
    }

    /**
     * Writes the configuration into the installation, where activation and uninstall load it.
     */
    @Override
    public Command[] createInstallUninstallerCommands(final String installFrom, final String installTo,
                                                      final Product[] products, final CommandFactory factory,
                                                      final InstallConfigurationPersistence persistenceWriter) {
        return new Command[] {factory.createWriteInstallConfigurationCommand(persistenceWriter, this)};
    }

    @Override
    public Command[] getPostInstallCommands(final String arch, final Product[] products, final CommandFactory commandFactory,
                                            final ServiceFactory serviceFactory, final IO io, final Properties properties) {
        return getAdditionalPostInstallCommands(arch, products, commandFactory, serviceFactory, io, properties);
    }

    @Override
    public Command[] getPostUninstallCommands(final String arch, final Product[] products,
                                              final CommandFactory commandFactory, final IO io) {
        return getAdditionalPostUninstallCommands(arch, products, commandFactory, io);
    }

    /**
     * The registry is not read: the location is the given path.
     */
    @Override
    public String getApplicationLocation(final Registry registry, final String installationPath, final Product[] products) {
        return getPathToRegister(installationPath);
    }

    @Override
    public boolean isApplicationLocationStoredInRegistry(final Registry registry, final String installationPath,
                                                         final Product[] products) {
        // Matches getApplicationLocation, which takes the given path and does not read the
        // registry.
        return false;
    }

    @Override
    public void checkInstallerRequirements(final InstallerRequirements requirements)
            throws InstallerRequirementNotSatisfiedException {
        checkAdditionalInstallerRequirements(requirements);
    }

    @Override
    public void checkUninstallerRequirements(final InstallerRequirements requirements)
            throws InstallerRequirementNotSatisfiedException {
        checkAdditionalUninstallerRequirements(requirements);
    }

    /**
     * The agreement path is a resource on the class path.
     */
    @Override
    public URL getLicenseAgreementURL() {
        // Null when no agreement is required. Class.getResource resolves a path without a leading
        // "/" against this class's package, and gives null if nothing is found.
        return requiresLicenseAgreement() ? AbstractMathworksInstallConfiguration.class.getResource(getLicenseAgreementPath()) : null;
    }

    @Override
    public boolean displayAssemblingProductProgressDialog() {
        return false;
    }

    @Override
    public boolean shouldAddCommandsForOptions(final InstallableProduct[] installableProducts) {
        return false;
    }

    /**
     * Adds the command when the architecture is a Windows one and every condition holds for the
     * products.
     */
    protected final void addIfOnWindowsAndAllConditionsSatisfied(final String arch, final Collection<Product> products,
                                                                 final Collection<Command> commands, final Command command,
                                                                 final Condition... conditions) {
        // Windows is checked first. The conditions are then checked in order, and the first that
        // fails stops the rest from being evaluated. With no conditions, Windows alone is enough.
        if (!ArchConditions.WINDOWS.isSatisfied(arch, products)) {
            return;
        }
        for (final Condition condition : conditions) {
            if (!condition.isSatisfied(arch, products)) {
                return;
            }
        }
        commands.add(command);
    }

    /**
     * A 32-bit Windows installation on a 64-bit Windows machine gets " (32-bit)" after the name.
     */
    protected final String add32BitQualifierIfOn64BitMachine(final String arch, final String name,
                                                             final InstallerRequirements requirements) {
        // PROCESSOR_ARCHITEW6432 is set for a 32-bit process on 64-bit Windows, and
        // PROCESSOR_ARCHITECTURE is AMD64 for a 64-bit process. Only AMD64 counts here. Off
        // Windows, both variables are unset, so this is false.
        final boolean machineIs64Bit = System.getenv("PROCESSOR_ARCHITEW6432") != null
                || "AMD64".equalsIgnoreCase(System.getenv("PROCESSOR_ARCHITECTURE"));
        // WIN32 is checked with an empty product list, so only the architecture is given to it.
        return ArchConditions.WIN32.isSatisfied(arch, new ArrayList<Product>()) && machineIs64Bit ? name + " (32-bit)" : name;
    }

    protected abstract Command[] getAdditionalPostInstallCommands(String arch, Product[] products, CommandFactory commands,
                                                                  ServiceFactory services, IO io, Properties properties);

    public abstract Command[] getAdditionalPostUninstallCommands(String arch, Product[] products,
                                                                 CommandFactory commands, IO io);

    /**
     * installDir may be empty; the uninstall entry asks with "".
     */
    protected abstract String getPathToRegister(String installDir);

    protected abstract void checkAdditionalInstallerRequirements(InstallerRequirements requirements)
            throws InstallerRequirementNotSatisfiedException;

    protected abstract void checkAdditionalUninstallerRequirements(InstallerRequirements requirements)
            throws InstallerRequirementNotSatisfiedException;

    /**
     * In the uninstall entry, products is the fixed-size list from Arrays.asList.
     */
    protected abstract String getApplicationVersion(String arch, Collection<? extends Product> products);

    protected abstract String getApplicationName(String arch, Collection<? extends Product> products);

    protected abstract String getLicenseAgreementPath();

    protected abstract String getUninstallProgramsEntryName(String arch, Collection<Product> products);

    protected abstract String getUninstallProgramsEntryDisplayName(String arch, Collection<Product> products);

    /**
     * products is a modifiable copy. Commands added to commandList are returned in the order they
     * were added.
     */
    protected abstract void addAdditionalRegisterApplicationCommands(String arch, CommandFactory commands,
                                                                     Collection<Command> commandList,
                                                                     Collection<Product> products);
}
