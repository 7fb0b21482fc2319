package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;

/**
 * Base of the last panel: starts the builder with the completion message when showMessage is
 * set; the subclass adds its rows and builds the panel into {@code panel}. Back and Cancel are
 * disabled: the work is done.
 */
public abstract class AbstractFinalPanelUI extends AbstractPanelUI {
    protected AbstractFinalPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory,
                                   final PanelBuilder builder, final boolean showMessage) {
        super(bundle, factory, WizardResourceKeys.FINAL_TITLE.getString());
        // The message row is added before the subclass adds its rows, so it always comes first.
        if (showMessage) {
            builder.addRow(factory.createLabel(WizardResourceKeys.FINAL_MESSAGE.getString(), WizardComponentName.FINAL_MESSAGE));
        }
    }

    protected void makeFinishButton(final AbstractButton button) {
        // Only relabels the button from the FINISH properties; what it does when pressed stays
        // unchanged.
        factory.setButtonProperties(button, AllButtonProperties.FINISH);
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.FINAL_ACCESSIBLE.getString();
    }

    @Override
    public void configureBackButton(final AbstractButton button) {
        button.setEnabled(false);
    }

    @Override
    public void configureCancelButton(final AbstractButton button) {
        button.setEnabled(false);
    }
}
