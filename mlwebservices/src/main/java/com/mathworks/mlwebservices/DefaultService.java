package com.mathworks.mlwebservices;

import com.mathworks.mlwebservices.webproxy.ProxyOptionsConfigurator;
import com.mathworks.webproxy.ProxyConfiguration;

import org.apache.axis2.client.Stub;

/**
 * Base of the service clients: the endpoint and proxy settings that each new stub is given.
 */
public abstract class DefaultService implements Service {
    /**
     * The same 20 seconds applies separately to the call, the connection and the socket.
     */
    private static final long TIMEOUT_MS = 20000;

    private final ProxyConfiguration proxyConfiguration;

    protected DefaultService(final ProxyConfiguration proxyConfiguration) {
        this.proxyConfiguration = proxyConfiguration;
    }

    public abstract String getDefaultEndpointURL();

    protected String getEndpointURL() {
        return getDefaultEndpointURL();
    }

    protected void configureOptions(final Stub stub) {
        // Read once so both configurators get the same URL, since each lookup builds a new
        // UrlManager.
        final String endpointURL = getEndpointURL();
        // Both configurators write to the same Options. The proxy step runs second and only adds
        // the proxy property.
        new BaseOptionsConfigurator(endpointURL, TIMEOUT_MS).configureOptions(stub._getServiceClient().getOptions());
        new ProxyOptionsConfigurator(proxyConfiguration, endpointURL).configureOptions(stub._getServiceClient().getOptions());
    }
}
