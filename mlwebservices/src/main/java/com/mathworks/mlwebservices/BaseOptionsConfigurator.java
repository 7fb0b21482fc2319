package com.mathworks.mlwebservices;

import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.kernel.http.HTTPConstants;

/**
 * Points the Axis2 options at the endpoint and applies the timeout to the call, the connection and
 * the socket.
 */
public class BaseOptionsConfigurator {
    private final String endpointURL;
    private final long timeout;

    public BaseOptionsConfigurator(final String endpointURL, final long timeoutMs) {
        this.endpointURL = endpointURL;
        this.timeout = timeoutMs;
    }

    public void configureOptions(final Options options) {
        options.setTo(new EndpointReference(endpointURL));
        options.setTimeOutInMilliSeconds(timeout);
        options.setProperty(HTTPConstants.CONNECTION_TIMEOUT, (int) timeout);
        options.setProperty(HTTPConstants.SO_TIMEOUT, (int) timeout);
    }
}
