package com.mathworks.installwizard.command;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.model.Model;

import java.util.Properties;

/**
 * Hands the installation in the folder over to the configuration's activation, with the run's
 * properties.
 */
final class ActivateStep extends AbstractCommandStep {
    private final InstallConfiguration configuration;
    private final Model<String> folderModel;
    private final Properties properties;

    ActivateStep(final InstallConfiguration configuration, final Model<String> folderModel, final Properties properties) {
        this.configuration = configuration;
        this.folderModel = folderModel;
        this.properties = properties;
    }

    @Override
    boolean forwardVisitStep() {
        final Properties activationProperties = new Properties();
        activationProperties.putAll(properties);
        activationProperties.setProperty(PropertyKey.ROOTDIR.get(), folderModel.get());
        configuration.activateInstallation(activationProperties);
        return true;
    }
}
