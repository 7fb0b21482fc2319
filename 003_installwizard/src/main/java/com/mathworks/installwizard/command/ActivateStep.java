package com.mathworks.installwizard.command;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.model.Model;

/**
 * Hands the installation in the folder over to the configuration's activation.
 */
final class ActivateStep extends AbstractCommandStep {
    private final InstallConfiguration configuration;
    private final Model<String> folderModel;

    ActivateStep(final InstallConfiguration configuration, final Model<String> folderModel) {
        this.configuration = configuration;
        this.folderModel = folderModel;
    }

    @Override
    boolean forwardVisitStep() {
        configuration.activateInstallation(new String[] {"-" + PropertyKey.ROOTDIR.get(), folderModel.get()});
        return true;
    }
}
