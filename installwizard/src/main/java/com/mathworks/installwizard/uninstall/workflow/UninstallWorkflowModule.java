package com.mathworks.installwizard.uninstall.workflow;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallerBuilder;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Workflow;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Makes the wizard uninstall the products installed in the source folder (the root argument), with
 * the configuration the install saved there.
 */
public final class UninstallWorkflowModule extends AbstractModule {
    /**
     * The source path is the installation folder here. The uninstaller is built before the
     * workflow exists, so an IOException from reading the folder stops the provision.
     */
    @Provides
    static Workflow provideWorkflow(final SourcePathProvider pathProvider, final InstallerBuilder installerBuilder,
                                    final InstallModelFactory factory, final InstallCommandStepFactory commandStepFactory,
                                    final Properties properties) throws IOException {
        return new UninstallProductSelectionWorkflow(pathProvider,
                installerBuilder.buildUninstaller(new File(pathProvider.getSourcePath())), factory, commandStepFactory, properties);
    }

    /**
     * Loaded once per injector from the configuration the install saved in the folder, and shared
     * by every user of InstallConfiguration.
     */
    @Provides
    @Singleton
    static InstallConfiguration provideConfiguration(final SourcePathProvider pathProvider,
                                                     final InstallConfigurationPersistence persistence)
            throws IOException, ClassNotFoundException {
        return persistence.load(new File(pathProvider.getSourcePath()));
    }
}
