package com.mathworks.wizard.ui.panels;

import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Tells a user without a file installation key how to get one; the link of the link key is put
 * into the text, and Finish ends the wizard.
 */
class DefaultNextStepsPanelUI extends AbstractPanelUI {
    final JComponent textPane;

    DefaultNextStepsPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                            final String label, final String linkKey, final HyperlinkProvider hyperlinkProvider) {
        super(bundle, factory, bundle.getString("nextsteps.title"));
        // The label is a MessageFormat pattern: {0} receives the link for linkKey, and a literal
        // apostrophe must be written twice.
        textPane = factory.createPrintableEditorPane(MessageFormat.format(label, hyperlinkProvider.getCustomLink(linkKey)),
                WizardComponentName.OFFLINE_TEXTPANE);
        panel = builder.addVerticalFillRow(factory.createScrollPane(textPane)).buildPanel();
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        // Always Finish, since this page ends the wizard.
        factory.setButtonProperties(nextButton, AllButtonProperties.FINISH);
    }
}
