package com.mathworks.wizard.ui.components;

import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

/**
 * The fields of the proxy dialog: host, port, user name and password.
 */
public final class ProxyContainer {
    private final JPanel panel;
    private final JTextComponent host;
    private final JTextComponent port;
    private final JTextComponent user;
    /**
     * Built here rather than by the factory, so it is named and given its accessible name by hand
     * below.
     */
    private final JPasswordField password = new JPasswordField();

    public ProxyContainer(final SwingComponentFactory factory) {
        host = factory.createTextField(WizardComponentName.PROXY_SERVER_TEXT, WizardResourceKeys.PROXY_HOST.getString());
        port = factory.createTextField(WizardComponentName.PROXY_PORT_TEXT, WizardResourceKeys.PROXY_PORT.getString());
        user = factory.createTextField(WizardComponentName.PROXY_USER_TEXT, WizardResourceKeys.PROXY_USER.getString());
        // Same component name and accessible name that createTextField gives the other three
        // fields.
        password.setName(WizardComponentName.PROXY_PASSWORD_TEXT.toString());
        password.getAccessibleContext().setAccessibleName(WizardResourceKeys.PROXY_PASSWORD.getString());
        // Two columns, label then field, with any number of rows and 5-pixel gaps.
        panel = factory.createPanel(new GridLayout(0, 2, 5, 5));
        addRow(factory, WizardResourceKeys.PROXY_HOST, WizardComponentName.PROXY_SERVER_LABEL, host);
        addRow(factory, WizardResourceKeys.PROXY_PORT, WizardComponentName.PROXY_PORT_LABEL, port);
        addRow(factory, WizardResourceKeys.PROXY_USER, WizardComponentName.PROXY_USER_LABEL, user);
        addRow(factory, WizardResourceKeys.PROXY_PASSWORD, WizardComponentName.PROXY_PASSWORD_LABEL, password);
    }

    /**
     * Call order fixes row order; the label fills the left cell and the field the right.
     */
    private void addRow(final SwingComponentFactory factory, final WizardResourceKeys label,
                        final WizardComponentName labelName, final JTextComponent field) {
        panel.add(factory.createLabel(label.getString(), labelName));
        panel.add(field);
    }

    public Component getComponent() {
        return panel;
    }

    /**
     * Trimmed; a blank or all-space field gives an empty string.
     */
    public String getServerData() {
        return host.getText().trim();
    }

    /**
     * Trimmed text only; nothing checks that it is a number.
     */
    public String getPortData() {
        return port.getText().trim();
    }

    public String getUserData() {
        return user.getText().trim();
    }

    /**
     * Not trimmed, unlike the other fields, so leading and trailing spaces are kept.
     */
    public String getPassword() {
        return new String(password.getPassword());
    }

    /**
     * Puts the given values back into the fields; null leaves a field empty.
     */
    public void resetProxyContainer(final String server, final String portNumber, final String userName, final String pass) {
        host.setText(server);
        port.setText(portNumber);
        user.setText(userName);
        password.setText(pass);
    }
}
