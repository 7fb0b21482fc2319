package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Asks the user to confirm the new account's email address through the mail sent, then go on.
 */
final class EmailVerificationPanelUI extends AbstractPanelUI {
    private final JPanel panel;

    EmailVerificationPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder) {
        super(bundle, factory, bundle.getString("emailverification.title"));
        final JPanel boxed = factory.createTitledBorderPanel("", WizardComponentName.EMPTY_COMPONENT);
        boxed.add(factory.createLabel(getString("emailverification.boxed"), WizardComponentName.EMAIL_VERIFICATION_LABEL_BOXED));
        panel = builder.addRow(factory.createLabel(getString("emailverification.label"), WizardComponentName.EMAIL_VERIFICATION_LABEL))
                       .addRow(boxed)
                       .addVerticalFillRow()
                       .buildPanel();
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultComponent) {
        return defaultComponent;
    }

    @Override
    public String getAccessibleName() {
        return getTitle();
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }
}
