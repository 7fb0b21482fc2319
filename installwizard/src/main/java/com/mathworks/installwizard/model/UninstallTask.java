package com.mathworks.installwizard.model;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.Installer;
import com.mathworks.install.Product;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;
import java.io.IOException;

/**
 * Removes the selected products from the folder, then undoes the configuration's post-uninstall
 * commands (they do their work on undo).
 */
final class UninstallTask extends AbstractTask {
    private final Installer install;
    private final File folder;
    private final InstallConfiguration configuration;
    private final CommandFactory commandFactory;
    private final IO io;
    private final String arch;

    UninstallTask(final Installer install, final File folder, final InstallConfiguration configuration,
                  final CommandFactory commandFactory, final IO io, final String arch, final WizardUI ui,
                  final AppLogger logger) {
        super(ResourceKeys.STATUS_ACCESSIBLE_UNINSTALL.getString(), ResourceKeys.ERROR_UNINSTALLER.getString(), ui, logger);
        this.install = install;
        this.folder = folder;
        this.configuration = configuration;
        this.commandFactory = commandFactory;
        this.io = io;
        this.arch = arch;
    }

    @Override
    void run() throws IOException, InterruptedException {
        // Read before the products are removed, so the post-uninstall commands get the same list
        // the uninstall used.
        final Product[] products = install.getSelectedAvailableProducts();
        // The span from 0 to 90 is the removal itself.
        updateStatus(ResourceKeys.LABEL_UNINSTALL.getString(), 0);
        install.uninstall(folder, this);
        updateStatus(ResourceKeys.LABEL_UNINSTALL.getString(), 90);
        // true undoes the commands, which is where these commands do their work. They run only
        // after the files are gone.
        runCommands(configuration.getPostUninstallCommands(arch, products, commandFactory, io), arch, folder, true);
        updateStatus(ResourceKeys.LABEL_UNINSTALL.getString(), 100);
    }
}
