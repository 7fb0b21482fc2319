package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;

/**
 * Typical or custom installation; the model holds true for typical (also the choice when it is
 * still unset).
 */
final class TypicalCustomPanelUI extends AbstractPanelUI {
    private final AbstractButton typicalButton;
    private final Model<Boolean> typical;
    private final String accessibleName;

    TypicalCustomPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                         final Model<Boolean> typical, final String accessibleName) {
        super(bundle, factory, bundle.getString("typicalcustom.title"));
        this.typical = typical;
        this.accessibleName = accessibleName;
        final ButtonGroup group = new ButtonGroup();
        // Selected unless the model holds false, so a null (unset) model starts on Typical.
        typicalButton = RadioButtons.create(group, getString("typicalcustom.typical"),
                WizardComponentName.TYPICALCUSTOM_RB_TYPICAL, !Boolean.FALSE.equals(typical.get()));
        // Always the opposite of Typical, so exactly one button of the group is selected from the
        // start.
        final AbstractButton customButton = RadioButtons.create(group, getString("typicalcustom.custom"),
                WizardComponentName.TYPICALCUSTOM_RB_CUSTOM, !typicalButton.isSelected());
        panel = builder.addRow(factory.createLabel(getString("typicalcustom.label"), WizardComponentName.TYPICALCUSTOM_LABEL_TOP))
                       .addRow(typicalButton)
                       .addSubRow(factory.createLabel(getString("typicalcustom.typical.text"),
                               WizardComponentName.TYPICALCUSTOM_LABEL_TYPICAL))
                       .addRow(customButton)
                       .addSubRow(factory.createLabel(getString("typicalcustom.custom.text"),
                               WizardComponentName.TYPICALCUSTOM_LABEL_CUSTOM))
                       .addVerticalFillRow()
                       .buildPanel();
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultComponent) {
        // Focus always goes to the Typical button, whatever default component is offered.
        return typicalButton;
    }

    @Override
    public String getAccessibleName() {
        return accessibleName;
    }

    @Override
    public boolean apply() {
        // Only Typical is read. The group keeps the two buttons exclusive, so false here means
        // Custom.
        typical.set(typicalButton.isSelected());
        return true;
    }
}
