/*
 * Lets the user edit the proxy host, port, user and password that are held in the shared transport
 * client properties, using a dialog. configure takes a snapshot of the four current values and
 * passes it down every path. Because of that, Cancel restores the settings from before configure
 * ran, whether it comes on the first showing, after a rejected entry or after stepping back. OK
 * with any field filled needs a host and a port from 0 to 65535. Valid values are written to the
 * properties at once, a usage flag is recorded, and the wizard moves forward from the given step;
 * Back from there re-opens the dialog.
 */
package com.mathworks.wizard.ui.panels;

import com.google.inject.Inject;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.net.transport.MWTransportClientProperties;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.components.ProxyContainer;

final class ProxyConfiguratorImpl implements ProxyConfigurator {
    private final MWTransportClientProperties tcp;
    private final WizardUI ui;

    private UsageDataCollector usageDataCollector;

    @Inject
    ProxyConfiguratorImpl(MWTransportClientProperties tcp, WizardUI ui, UsageDataCollector usageDataCollector) {
        this.tcp = tcp;
        this.ui = ui;
        this.usageDataCollector = usageDataCollector;
    }


    @Override
    public void configure(ProxyContainer proxy, Step originalStep) {
        // These four values are the restore point. They pass unchanged through every retry and
        // Back, so Cancel never restores a half-edited state.
        String originalHost = tcp.getProxyHost();
        String originalPort = tcp.getProxyPort();
        String originalUser = tcp.getProxyUser();
        String originalPassword = tcp.getProxyPassword();
        showProxyPanel(originalHost, originalPort, originalUser, originalPassword, proxy, originalStep);
    }

    private void showProxyPanel(String originalHost,
                                String originalPort,
                                String originalUser,
                                String originalPassword,
                                ProxyContainer proxy,
                                Step originalStep) {
        // A false result takes the cancel branch and puts the snapshot back into both the
        // properties and the container.
        final boolean clickedOK = ui.showPlainMessage(WizardResourceKeys.PROXY_TITLE.getString(), proxy.getComponent());
        if (clickedOK) {
            String hostData = proxy.getServerData();
            String portData = proxy.getPortData();
            String userData = proxy.getUserData();
            String passData = proxy.getPassword();
            // A null field counts as provided here, because equalsIgnoreCase(null) returns false.
            if (anyDataProvided(hostData, portData, userData, passData)) {
                tryToBind(originalHost, originalPort, originalUser, originalPassword, proxy, hostData, portData, userData, passData, originalStep);
            } else {
                // All four fields are empty at this point. Each non-null one overwrites its stored
                // value with an empty string, which clears the proxy without validation and
                // without a step change.
                setProxySettings(hostData, portData, userData, passData);
            }
        } else {
            resetProxySettings(proxy, originalHost, originalPort, originalUser, originalPassword);
        }
    }

    private void tryToBind(String originalHost,
                           String originalPort,
                           String originalUser,
                           String originalPassword,
                           ProxyContainer proxy,
                           String hostData,
                           String portData,
                           String userData,
                           String passData,
                           Step originalStep) {
        if (hostAndValidPortProvided(hostData, portData)) {
            setProxySettings(hostData, portData, userData, passData);
            bind(originalHost, originalPort, originalUser, originalPassword, proxy, userData, originalStep);
        } else {
            ui.showErrorMessage(WizardResourceKeys.PROXY_ERROR_TITLE.getString(), WizardResourceKeys.PROXY_ERROR_MESSAGE.getString());
            // The same container is shown again, so the typed values stay there for correction.
            // Each retry recurses one level deeper until the user gives OK with valid data or
            // cancels.
            showProxyPanel(originalHost, originalPort, originalUser, originalPassword, proxy, originalStep);
        }
    }

    /**
     * A null field leaves its stored value unchanged instead of clearing it.
     */
    private void setProxySettings(String hostData, String portData, String userData, String passData) {
        if (hostData != null) {
            tcp.setProxyHost(hostData);
        }
        if (portData != null) {
            tcp.setProxyPort(portData);
        }
        if (userData != null) {
            tcp.setProxyUser(userData);
        }
        if (passData != null) {
            tcp.setProxyPassword(passData);
        }
    }

    private void bind(final String originalServer,
                      final String originalPort,
                      final String originalUser,
                      final String originalPassword,
                      final ProxyContainer proxy,
                      final String userData,
                      final Step bindStep) {
        // The flag is recorded before the step moves on, so it stays set even if the user later
        // steps back and cancels.
        usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_CONNECTION_SETTINGS_CHANGED, true);
        // Moving forward keeps the new settings, which are already stored in tcp. Back re-opens
        // the dialog with the first snapshot as the Cancel target and this same step as the one to
        // advance from.
        bindStep.forwardVisitStep(new StepCallback() {
            public boolean canStepBack() {
                return true;
            }

            public boolean canStepForward() {
                return true;
            }

            public void stepForward() {
                // leave settings alone
            }

            public void stepBack() {
                showProxyPanel(originalServer, originalPort, originalUser, originalPassword, proxy, bindStep);
            }
        });
    }

    private static boolean hostAndValidPortProvided(String hostData, String portData) {
        boolean validPort = false;
        try {
            // Example: "8080" passes. "70000" and "-1" fail the range check. "abc", "" or null
            // make parseInt throw NumberFormatException, which leaves validPort false.
            if (Integer.parseInt(portData) >= 0 && Integer.parseInt(portData) <= 65535) {
                validPort = true;
            }
        } catch (NumberFormatException e) {
            // do nothing
        }
        // Only an empty host fails this check; a null host passes it.
        return !"".equalsIgnoreCase(hostData) && validPort;
    }


    private static boolean anyDataProvided(String hostData, String portData, String userData, String passData) {
        return !"".equalsIgnoreCase(hostData) || !"".equalsIgnoreCase(portData) || !"".equalsIgnoreCase(userData)
            || !"".equalsIgnoreCase(passData);
    }

    private void resetProxySettings(ProxyContainer proxy,
                                    String originalHost,
                                    String originalPort,
                                    String originalUser,
                                    String originalPassword) {
        // Null originals are written to the properties as empty strings, while the container
        // receives them unchanged.
        if (originalHost == null) {
            tcp.setProxyHost("");
        } else {
            tcp.setProxyHost(originalHost);
        }
        if (originalPort == null) {
            tcp.setProxyPort("");
        } else {
            tcp.setProxyPort(originalPort);
        }
        if (originalUser == null) {
            tcp.setProxyUser("");
        } else {
            tcp.setProxyUser(originalUser);
        }
        if (originalPassword == null) {
            tcp.setProxyPassword("");
        } else {
            tcp.setProxyPassword(originalPassword);
        }
        proxy.resetProxyContainer(originalHost, originalPort, originalUser, originalPassword);
    }

}
