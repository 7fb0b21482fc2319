package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;

/**
 * Shows the summary the workflow composed (folder, products, sizes); Next becomes the given
 * Install or Download button.
 */
final class ConfirmationPanelUI extends AbstractPanelUI {
    private final AllButtonProperties nextProperties;

    ConfirmationPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                        final String summary, final AllButtonProperties nextProperties) {
        super(bundle, factory, bundle.getString("confirm.title"));
        this.nextProperties = nextProperties;
        // The summary fills the free vertical space inside a scroll pane, so a long product list
        // scrolls instead of stretching the dialog.
        panel = builder.addVerticalFillRow(factory.createScrollPane(
                factory.createPrintableEditorPane(summary, WizardComponentName.CONFIRMATION_TEXT_PANE))).buildPanel();
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        // The caller's properties are applied as given, so the label of Next is chosen entirely by
        // the workflow.
        factory.setButtonProperties(nextButton, nextProperties);
    }
}
