package com.mathworks.installwizard.command;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.model.Model;

import java.util.Objects;
import java.util.Properties;

/**
 * Hands the installation in the folder over to the configuration's activation, with the run's
 * properties, its current proxy settings and the activation key.
 */
final class ActivateStep extends AbstractCommandStep {
    /**
     * The property the activation application reads the activation key from.
     */
    private static final String ACTIVATION_KEY = "activationKey";

    private final InstallConfiguration configuration;
    private final Model<String> folderModel;
    private final Properties properties;
    private final ProxyConfiguration proxyConfiguration;
    private final String activationKey;

    ActivateStep(final InstallConfiguration configuration, final Model<String> folderModel, final Properties properties,
                 final ProxyConfiguration proxyConfiguration, final String activationKey) {
        this.configuration = configuration;
        this.folderModel = folderModel;
        this.properties = properties;
        this.proxyConfiguration = proxyConfiguration;
        this.activationKey = activationKey;
    }

    @Override
    boolean forwardVisitStep() {
        // This is a fresh copy, so the run's own properties are not changed.
        final Properties activationProperties = new Properties();
        activationProperties.putAll(properties);
        // Later puts win. Proxy arguments override same-named run properties, and the folder and
        // key set below override both.
        activationProperties.putAll(getProxyArguments(proxyConfiguration));
        activationProperties.setProperty(PropertyKey.ROOTDIR.get(), folderModel.get());
        // Properties rejects null values, so a null key is passed as an empty string.
        activationProperties.setProperty(ACTIVATION_KEY, Objects.toString(activationKey, ""));
        configuration.activateInstallation(activationProperties);
        return true;
    }

    /**
     * The run's current proxy settings, which the proxy dialog may have changed, as proxy arguments.
     */
    static Properties getProxyArguments(final ProxyConfiguration proxy) {
        final Properties arguments = new Properties();
        // Each null proxy value becomes an empty string for the same reason.
        arguments.setProperty(PropertyKey.PROXY_HOST.get(), Objects.toString(proxy.getProxyHost(), ""));
        // A negative port becomes an empty string. For example, -1 gives "" and 8080 gives "8080".
        arguments.setProperty(PropertyKey.PROXY_PORT.get(), proxy.getProxyPort() < 0 ? "" : String.valueOf(proxy.getProxyPort()));
        arguments.setProperty(PropertyKey.PROXY_USER.get(), Objects.toString(proxy.getProxyUser(), ""));
        arguments.setProperty(PropertyKey.PROXY_PASSWORD.get(), Objects.toString(proxy.getProxyPassword(), ""));
        return arguments;
    }
}
