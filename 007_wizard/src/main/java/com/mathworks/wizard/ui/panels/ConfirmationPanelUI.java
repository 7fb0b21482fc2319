package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Shows the summary the workflow composed (folder, products, sizes); Next becomes the given
 * Install or Download button.
 */
final class ConfirmationPanelUI extends AbstractPanelUI {
    private final JPanel panel;
    private final AllButtonProperties nextProperties;

    ConfirmationPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                        final String summary, final AllButtonProperties nextProperties) {
        super(bundle, factory, bundle.getString("confirm.title"));
        this.nextProperties = nextProperties;
        panel = builder.addVerticalFillRow(factory.createScrollPane(
                factory.createPrintableEditorPane(summary, WizardComponentName.CONFIRMATION_TEXT_PANE))).buildPanel();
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

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        factory.setButtonProperties(nextButton, nextProperties);
    }
}
