package com.mathworks.installwizard.uninstall.workflow;

import com.mathworks.install.Installer;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.AbstractBranchingWorkflow;

import java.io.File;
import java.util.Properties;

/**
 * After the uninstall: deactivation when the controlling product went, then the finish panel.
 */
final class UninstallFinalWorkflow extends AbstractBranchingWorkflow {
    private final Installer install;
    private final File installationFolder;
    private final Model<Boolean> isControllingProductSelectedModel;
    private final InstallCommandStepFactory commandStepFactory;

    UninstallFinalWorkflow(final Installer install, final File installationFolder, final Properties cmdLineProperties,
                           final Model<Boolean> isControllingProductSelectedModel,
                           final InstallCommandStepFactory commandStepFactory) {
        this.install = install;
        this.installationFolder = installationFolder;
        this.isControllingProductSelectedModel = isControllingProductSelectedModel;
        this.commandStepFactory = commandStepFactory;
    }

    @Override
    protected void construct(final PanelStepBuilder stepBuilder) {
        // Read when the workflow is constructed, so the selection made before this point decides.
        // A null value throws NullPointerException on unboxing.
        if (isControllingProductSelectedModel.get()) {
            addStep(commandStepFactory.createDeactivateStep(install, installationFolder));
        }
        // The finish step is always added, after any deactivation, and gets the same model.
        addStep(stepBuilder.buildUninstallerFinishStep(isControllingProductSelectedModel));
    }
}
