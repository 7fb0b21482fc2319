package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.components.ProxyContainer;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * First page of the install agent: the long title as its text, the short one as window title, and
 * the connection settings button; there is no page to go back to.
 */
final class InstallAgentWelcomePanelUI extends AbstractPanelUI {
    InstallAgentWelcomePanelUI(final ResourceBundle bundle, final SwingComponentFactory factory,
                               final PanelBuilder builder, final WizardUI ui, final Step proxyStep,
                               final ProxyConfigurator proxyConfigurator, final String longTitle,
                               final String shortTitle) {
        // The short title becomes the page title, and the long title is shown as the page text.
        super(bundle, factory, shortTitle);
        // One container is made per page and reused by every click of the settings button.
        final ProxyContainer proxyContainer = new ProxyContainer(factory);
        panel = builder.addRow(factory.createLabel(longTitle, WizardComponentName.WELCOME_UPPER_TEXT))
                       .addRightAnchoredRow(factory.createButton(() -> "welcome.advanced", new AbstractAction() {
                           @Override
                           public void actionPerformed(final ActionEvent e) {
                               proxyConfigurator.configure(proxyContainer, proxyStep);
                           }
                       }, WizardComponentName.WELCOME_ADVANCED_BUTTON))
                       .addVerticalFillRow()
                       .buildPanel();
    }

    @Override
    public void configureBackButton(final AbstractButton button) {
        // Hidden rather than disabled, because this first page has nothing to go back to.
        button.setVisible(false);
    }
}
