package com.mathworks.webproxy;

import com.google.inject.Inject;
import com.mathworks.net.transport.MWTransportClientProperties;

/**
 * Proxy configuration backed by the shared transport client properties.
 */
final class TransportProxyConfiguration implements ProxyConfiguration {
    private final MWTransportClientProperties properties;

    @Inject
    TransportProxyConfiguration(final MWTransportClientProperties properties) {
        this.properties = properties;
    }

    @Override
    public boolean useProxy() {
        final String host = getProxyHost();
        // A host of only spaces counts as unset, so "  " gives false.
        return host != null && !host.trim().isEmpty();
    }

    @Override
    public String getProxyHost() {
        // Read from the shared properties at every call, so later changes apply.
        return properties.getProxyHost();
    }

    @Override
    public int getProxyPort() {
        final String port = properties.getProxyPort();
        try {
            // Spaces around the number are allowed, so " 8080 " reads as 8080. "80a" and "" read
            // as -1.
            return port == null ? -1 : Integer.parseInt(port.trim());
        } catch (final NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public String getProxyUser() {
        return properties.getProxyUser();
    }

    @Override
    public String getProxyPassword() {
        return properties.getProxyPassword();
    }
}
