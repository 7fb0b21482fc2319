package com.mathworks.installwizard.command;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallerRequirements;
import com.mathworks.install.exception.ExceptionLevel;
import com.mathworks.install.exception.InstallerRequirementNotSatisfiedException;
import com.mathworks.wizard.ui.WizardUI;

/**
 * Checks the configuration's requirements for installing or uninstalling. An unmet requirement at
 * error level stops the wizard; at warning level the user may go on.
 */
final class CheckRequirementsStep extends AbstractCommandStep {
    private final InstallConfiguration configuration;
    private final InstallerRequirements requirements;
    private final WizardUI ui;
    private final boolean uninstall;

    CheckRequirementsStep(final InstallConfiguration configuration, final InstallerRequirements requirements,
                          final WizardUI ui, final boolean uninstall) {
        this.configuration = configuration;
        this.requirements = requirements;
        this.ui = ui;
        this.uninstall = uninstall;
    }

    @Override
    boolean forwardVisitStep() {
        try {
            // The flag, fixed at construction, picks which requirements are checked.
            if (uninstall) {
                configuration.checkUninstallerRequirements(requirements);
            } else {
                configuration.checkInstallerRequirements(requirements);
            }
            return true;
        } catch (InstallerRequirementNotSatisfiedException e) {
            if (ExceptionLevel.WARNING.equals(e.getExceptionLevel())) {
                // The dialog's boolean is returned as is: true moves on, false goes back.
                return ui.showWarningMessage(e.getTitle(), e.getMessage());
            }
            ui.showErrorMessage(e.getTitle(), e.getMessage());
            return false;
        }
    }
}
