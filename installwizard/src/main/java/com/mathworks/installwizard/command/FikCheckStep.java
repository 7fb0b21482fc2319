package com.mathworks.installwizard.command;

import com.mathworks.install.ValidatedFik;
import com.mathworks.install.ValidatedFikFactory;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.WizardUI;

/**
 * Checks the key entered on the key panel. A refused key is reported and the wizard stays on the
 * key panel; an accepted one is kept for the steps after it.
 */
final class FikCheckStep extends AbstractCommandStep {
    /**
     * Null-valued here when the key was refused, since the result of every check is stored.
     */
    private final ValidatedFikFactory validatedFikFactory;
    private final WizardUI ui;
    private final Model<String> fikModel;
    private final Model<ValidatedFik> validatedFikModel;

    FikCheckStep(final ValidatedFikFactory validatedFikFactory, final WizardUI ui, final Model<String> fikModel,
                 final Model<ValidatedFik> validatedFikModel) {
        this.validatedFikFactory = validatedFikFactory;
        this.ui = ui;
        this.fikModel = fikModel;
        this.validatedFikModel = validatedFikModel;
    }

    @Override
    boolean forwardVisitStep() {
        // The factory gives null for a key it refuses.
        final ValidatedFik validatedFik = validatedFikFactory.create(fikModel.get());
        // Stored even when null, so a key accepted on an earlier visit is cleared when a later key
        // is refused.
        validatedFikModel.set(validatedFik);
        if (validatedFik == null) {
            ui.showErrorMessage(ResourceKeys.FIK_ERROR_TITLE.getString(), ResourceKeys.FIK_ERROR_INVALID.getString());
            // False keeps the wizard on the key panel.
            return false;
        }
        return true;
    }
}
