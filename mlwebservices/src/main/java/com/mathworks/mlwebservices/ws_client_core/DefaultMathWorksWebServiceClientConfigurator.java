package com.mathworks.mlwebservices.ws_client_core;

import com.mathworks.webservices.udc.client.UDCClient;

/**
 * Gives a web service client the endpoint it sends to.
 */
public class DefaultMathWorksWebServiceClientConfigurator {
    private final String endpoint;

    public DefaultMathWorksWebServiceClientConfigurator(final String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Each call sets the same endpoint, so one configurator can serve several clients.
     */
    public void configureClient(final UDCClient client) {
        client.setEndPoint(endpoint);
    }
}
