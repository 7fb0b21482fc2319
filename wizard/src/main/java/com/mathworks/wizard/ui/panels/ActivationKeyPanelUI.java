package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.net.URI;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Entry of the activation key of a licence; Next needs a key.
 */
final class ActivationKeyPanelUI extends AbstractPanelUI {
    private final JTextComponent keyField;
    private final Model<String> activationKey;

    ActivationKeyPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                         final Model<String> activationKey, final URI helpURI) {
        super(bundle, factory, bundle.getString("activationkey.title"));
        this.activationKey = activationKey;
        keyField = factory.createTextField(WizardComponentName.ACTIVATION_KEY_FIELD, getString("activationkey.label"));
        // Prefills a key entered earlier, so going Back and forward keeps it.
        keyField.setText(activationKey.get());
        panel = builder.addRow(factory.createLabel(getString("activationkey.bold"), WizardComponentName.ACTIVATION_KEY_BOLD_LABEL))
                       .addRow(factory.createLabel(getString("activationkey.label"), WizardComponentName.ACTIVATION_KEY_LABEL))
                       .addRow(keyField)
                       .addVerticalFillRow()
                       .addRow(factory.createLabel(MessageFormat.format(getString("activationkey.bottom"), helpURI),
                               WizardComponentName.ACTIVATION_KEY_BOTTOM))
                       .buildPanel();
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultComponent) {
        return keyField;
    }

    /**
     * Enables from the current text first because the observer reacts only to later edits.
     */
    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        // Whitespace alone counts as empty: "  " keeps Next disabled.
        nextButton.setEnabled(!keyField.getText().trim().isEmpty());
        factory.addDocumentObserver(keyField.getDocument(), () -> nextButton.setEnabled(!keyField.getText().trim().isEmpty()));
    }

    @Override
    public boolean apply() {
        // Stored trimmed, so " ABC " becomes "ABC"; an earlier value is replaced on every apply.
        activationKey.set(keyField.getText().trim());
        return true;
    }
}
