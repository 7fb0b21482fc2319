package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Asks the user to confirm the new account's email address through the mail sent, then go on.
 */
final class EmailVerificationPanelUI extends AbstractPanelUI {
    EmailVerificationPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder) {
        super(bundle, factory, bundle.getString("emailverification.title"));
        // An empty title gives a plain box around the instruction label.
        final JPanel boxed = factory.createTitledBorderPanel("", WizardComponentName.EMPTY_COMPONENT);
        boxed.add(factory.createLabel(getString("emailverification.boxed"), WizardComponentName.EMAIL_VERIFICATION_LABEL_BOXED));
        panel = builder.addRow(factory.createLabel(getString("emailverification.label"), WizardComponentName.EMAIL_VERIFICATION_LABEL))
                       .addRow(boxed)
                       .addVerticalFillRow()
                       .buildPanel();
    }
}
