package com.mathworks.mlwebservices.webproxy;

import com.mathworks.webproxy.ProxyConfiguration;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.Objects;

import org.apache.axis2.client.Options;
import org.apache.axis2.kernel.http.HTTPConstants;
import org.apache.axis2.transport.http.HttpTransportProperties;

/**
 * Sends the calls to the endpoint through the configured proxy, if one is set; an endpoint on this
 * machine (localhost or a loopback address) is reached directly.
 */
public class ProxyOptionsConfigurator {
    private final ProxyConfiguration proxyConfiguration;
    private final String endpointURL;

    public ProxyOptionsConfigurator(final ProxyConfiguration proxyConfiguration, final String endpointURL) {
        this.proxyConfiguration = proxyConfiguration;
        this.endpointURL = endpointURL;
    }

    public void configureOptions(final Options options) {
        // When no proxy is configured, the options are left untouched and calls go directly to the
        // endpoint.
        if (!proxyConfiguration.useProxy() || isLocalEndpoint()) {
            return;
        }
        final HttpTransportProperties.ProxyProperties proxy = new HttpTransportProperties.ProxyProperties();
        proxy.setProxyName(proxyConfiguration.getProxyHost());
        // Host and port are passed as configured, with no check here.
        proxy.setProxyPort(proxyConfiguration.getProxyPort());
        // Axis2 uses the proxy only when it has credentials: empty ones stand for none.
        proxy.setUserName(Objects.toString(proxyConfiguration.getProxyUser(), ""));
        proxy.setPassWord(Objects.toString(proxyConfiguration.getProxyPassword(), ""));
        options.setProperty(HTTPConstants.PROXY, proxy);
    }

    /**
     * Only names and address literals are compared, so no name is looked up.
     */
    private boolean isLocalEndpoint() {
        try {
            final String host = new URL(endpointURL).getHost();
            final boolean literal = !host.isEmpty() && (Character.isDigit(host.charAt(0)) || host.startsWith("["));
            return "localhost".equalsIgnoreCase(host) || (literal && InetAddress.getByName(host).isLoopbackAddress());
        } catch (final IOException e) {
            // A malformed URL (MalformedURLException is an IOException) counts as remote, so the
            // proxy is used.
            return false;
        }
    }
}
