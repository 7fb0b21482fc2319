package com.mathworks.installwizard.model;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistenceImpl;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.InstallerRequirements;
import com.mathworks.install.Product;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.install.udc.UdcUtil;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Installs the selected products into the folder: the configuration's pre-install commands, the
 * products' files and installed-product data, the licence file, the saved configuration and the
 * configuration's post-install commands.
 */
final class InstallTask extends AbstractTask {
    private final Installer install;
    private final Model<String> folderModel;
    private final Model<String> licenseFileModel;
    private final InstallOption licenseOption;
    private final InstallOption symlinkOption;
    private final InstallConfiguration configuration;
    private final InstallerRequirements requirements;
    private final CommandFactory commandFactory;
    private final ServiceFactory serviceFactory;
    private final IO io;
    private final Properties properties;
    private final String arch;
    private final String sourcePath;
    private final UsageDataCollector usageDataCollector;

    InstallTask(final Installer install, final Model<String> folderModel, final Model<String> licenseFileModel,
                final InstallOption licenseOption, final InstallOption symlinkOption,
                final InstallConfiguration configuration,
                final InstallerRequirements requirements, final CommandFactory commandFactory,
                final ServiceFactory serviceFactory, final IO io, final Properties properties, final String arch,
                final String sourcePath, final WizardUI ui, final AppLogger logger, final UsageDataCollector usageDataCollector) {
        super(ResourceKeys.STATUS_ACCESSIBLE.getString(), ResourceKeys.INSTALL_ERROR_TITLE.getString(), ui, logger);
        this.install = install;
        this.folderModel = folderModel;
        this.licenseFileModel = licenseFileModel;
        this.licenseOption = licenseOption;
        this.symlinkOption = symlinkOption;
        this.configuration = configuration;
        this.requirements = requirements;
        this.commandFactory = commandFactory;
        this.serviceFactory = serviceFactory;
        this.io = io;
        this.properties = properties;
        this.arch = arch;
        this.sourcePath = sourcePath;
        this.usageDataCollector = usageDataCollector;
    }

    @Override
    void run() throws IOException, InterruptedException {
        // Taken before any step, so the recorded install time includes the pre-install commands.
        final long startTime = System.currentTimeMillis();
        // Folder and products are read once; model changes after this point do not affect this
        // run.
        final File folder = new File(folderModel.get());
        final Product[] products = install.getSelectedAvailableProducts();
        updateStatus(ResourceKeys.STATUS_PREPARING.getString(), 0);
        // false runs the commands forward, unlike the uninstall, which undoes its commands.
        // Pre-install commands run before any product file is written.
        runCommands(configuration.getPreInstallCommands(arch, products, commandFactory, serviceFactory), arch, folder, false);
        updateStatus(ResourceKeys.LABEL_INSTALL.getString(), 10);
        // Status goes 0, 10, 80, 100; the span from 10 to 80 is this call.
        install.install(folder, this);
        updateStatus(ResourceKeys.LABEL_POST_INSTALL.getString(), 80);
        // The licence path is read only now. A null or empty path deselects the option, so no
        // licence file is written.
        licenseOption.setContext(licenseFileModel.get());
        licenseOption.setSelected(licenseOption.getContext() != null && !licenseOption.getContext().isEmpty());
        runSelected(licenseOption, folder);
        // Gets the source path, the absolute install folder and a new persistence, so the saved
        // configuration is written next to the products.
        runCommands(configuration.createInstallUninstallerCommands(sourcePath, folder.getAbsolutePath(), products,
                commandFactory, new InstallConfigurationPersistenceImpl()), arch, folder, false);
        runCommands(configuration.createRegisterApplicationCommands(arch, products, commandFactory), arch, folder, false);
        runCommands(configuration.createRegisterUninstallerCommands(arch, products, commandFactory, requirements), arch, folder, false);
        // Post-install commands run after the licence and registration steps and before the links.
        runCommands(configuration.getPostInstallCommands(arch, products, commandFactory, serviceFactory, io, properties), arch, folder, false);
        // Links are made last, and only when the option is still selected.
        runSelected(symlinkOption, folder);
        updateStatus(ResourceKeys.LABEL_POST_INSTALL.getString(), 100);
        // Only reached if every step succeeded; a step that throws means no time is recorded.
        UdcUtil.collectInstallTime(usageDataCollector, startTime, System.currentTimeMillis());
    }

    /**
     * Runs the option's commands forward when it is selected; otherwise it does nothing.
     */
    private void runSelected(final InstallOption option, final File folder) throws IOException, InterruptedException {
        if (option.isSelected()) {
            runCommands(option.getCommands(commandFactory, serviceFactory), arch, folder, false);
        }
    }
}
