package com.mathworks.installwizard.command;

import com.mathworks.install.Installer;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.ui.WizardUI;

/**
 * Stops the key flow when no product of the source folder is selected.
 */
final class CheckProductsSelectedStep extends AbstractCommandStep {
    private final Installer install;
    private final WizardUI ui;

    CheckProductsSelectedStep(final Installer install, final WizardUI ui) {
        this.install = install;
        this.ui = ui;
    }

    @Override
    boolean forwardVisitStep() {
        // An empty selection shows the error and returns false, which goes back to the previous
        // step.
        if (install.getSelectedAvailableProducts().length == 0) {
            ui.showErrorMessage(ResourceKeys.NOPRODUCTS_TITLE_FIK_FLOW.getString(),
                    ResourceKeys.NOPRODUCTS_MESSAGE_FIK_FLOW.getString());
            return false;
        }
        return true;
    }
}
