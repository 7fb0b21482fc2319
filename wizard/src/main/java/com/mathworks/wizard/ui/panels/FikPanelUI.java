package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * File installation key entry, or the choice to go without a key (skip model true); Next needs a
 * key unless the key is skipped.
 */
final class FikPanelUI extends AbstractPanelUI {
    private final AbstractButton skipButton;
    private final JTextComponent keyField;
    private final Model<Boolean> skipKey;
    private final Model<String> key;

    FikPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
               final Model<Boolean> skipKey, final Model<String> key) {
        super(bundle, factory, bundle.getString("fik.title"));
        this.skipKey = skipKey;
        this.key = key;
        final ButtonGroup group = new ButtonGroup();
        // A null skip model counts as not skipping, so the key choice is selected by default and
        // the skip choice is selected only when the key choice is not.
        final AbstractButton keyButton = RadioButtons.create(group, getString("fik.have"), WizardComponentName.FIK_RB1,
                !Boolean.TRUE.equals(skipKey.get()));
        skipButton = RadioButtons.create(group, getString("fik.havenot"), WizardComponentName.FIK_RB2,
                !keyButton.isSelected());
        keyField = factory.createTextField(WizardComponentName.FIK_TEXTFIELD, getString("fik.have"));
        keyField.setText(key.get());
        factory.createRelationship(keyButton, new JComponent[] {keyField});
        panel = builder.addRow(factory.createLabel(getString("fik.upper"), WizardComponentName.FIK_UPPER_TEXT))
                       .addRow(keyButton)
                       .addSubRow(keyField)
                       .addRow(skipButton)
                       .addVerticalFillRow()
                       .addRow(factory.createLabel(getString("fik.lower"), WizardComponentName.FIK_LOWER_TEXT))
                       .buildPanel();
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultComponent) {
        return keyField;
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        // A key made only of spaces counts as empty and keeps Next disabled unless skipping is
        // chosen.
        final Runnable update = () -> nextButton.setEnabled(skipButton.isSelected() || !keyField.getText().trim().isEmpty());
        update.run();
        // An item listener fires on deselection too, so this one listener also catches a switch
        // back to the key choice.
        skipButton.addItemListener(e -> update.run());
        factory.addDocumentObserver(keyField.getDocument(), update::run);
    }

    @Override
    public boolean apply() {
        skipKey.set(skipButton.isSelected());
        // The trimmed key is stored even when skipping is chosen.
        key.set(keyField.getText().trim());
        return true;
    }
}
