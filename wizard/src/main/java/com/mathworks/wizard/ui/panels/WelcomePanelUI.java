package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.ConnectionMode;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.components.ProxyContainer;
import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.help.Help;

import java.awt.event.ActionEvent;
import java.net.URI;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * First page: log in with an account (online) or use a file installation key (offline), with the
 * connection settings button that opens the proxy dialog.
 */
final class WelcomePanelUI extends AbstractPanelUI {
    private final AbstractButton onlineButton;
    private final Model<ConnectionMode> connectionMode;

    WelcomePanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                   final URI activateHelpURI, final WizardUI ui, final Model<ConnectionMode> connectionMode,
                   final ProxyConfigurator proxyConfigurator, final Step proxyStep,
                   final ResourceRetriever rr, final Help help) {
        // The title resource is formatted with the product name.
        super(bundle, factory, WizardResourceKeys.WELCOME_TITLE.getString(rr, WizardResourceKeys.PRODUCT_NAME.getString(rr)));
        this.connectionMode = connectionMode;
        // Only OFFLINE_ONLY starts on the offline button. Null or any other mode starts online.
        final boolean offline = ConnectionMode.OFFLINE_ONLY.equals(connectionMode.get());
        final ButtonGroup group = new ButtonGroup();
        onlineButton = RadioButtons.create(group, rr.getResource("welcome.online"),
                WizardComponentName.WELCOME_ONLINE_RADIOBUTTON, !offline);
        final AbstractButton offlineButton = RadioButtons.create(group, rr.getResource("welcome.offline"),
                WizardComponentName.WELCOME_OFFLINE_RADIOBUTTON, offline);
        // One container per panel, passed to the configurator on every press of the settings
        // button.
        final ProxyContainer proxyContainer = new ProxyContainer(factory);
        final AbstractAction proxyAction = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The configurator and proxy step are used only when the button is pressed. The
                // panel can be built with null for both if the button is never pressed.
                proxyConfigurator.configure(proxyContainer, proxyStep);
            }
        };
        builder.addRow(factory.createLabel(rr.getResource("welcome.upper.text"), WizardComponentName.WELCOME_UPPER_TEXT))
               .addRow(onlineButton)
               .addSubRow(factory.createLabel(rr.getResource("welcome.online.subtext"),
                       WizardComponentName.WELCOME_RADIOBUTTON_ONLINE_SUBTEXT))
               .addRow(offlineButton)
               .addSubRow(factory.createLabel(rr.getResource("welcome.offline.subtext"),
                       WizardComponentName.WELCOME_RADIOBUTTON_OFFLINE_SUBTEXT))
               .addSubRow(factory.createLabel(rr.getResource("welcome.fik.link", help.getHelpURI("help.fik")),
                       WizardComponentName.WELCOME_FIK_LINK))
               .addRightAnchoredRow(factory.createButton(() -> "welcome.advanced", proxyAction,
                       WizardComponentName.WELCOME_ADVANCED_BUTTON))
               .addVerticalFillRow()
               .addRow(factory.createLabel(rr.getResource("welcome.lower.text", activateHelpURI),
                       WizardComponentName.WELCOME_LOWER_TEXT))
               .addRow(factory.createLabel(WizardResourceKeys.TRADEMARK.getString(rr), WizardComponentName.WELCOME_FOOTER));
        panel = builder.buildPanel();
    }

    @Override
    public boolean apply() {
        // Only ONLINE or OFFLINE_ONLY is ever written, so any other starting mode is replaced once
        // apply runs.
        connectionMode.set(onlineButton.isSelected() ? ConnectionMode.ONLINE : ConnectionMode.OFFLINE_ONLY);
        return true;
    }

    @Override
    public String getLoggerData() {
        // Reads the model, so before apply this reports the starting mode.
        return "Connection mode: " + connectionMode.get();
    }
}
