package com.mathworks.webproxy;

import com.google.inject.ImplementedBy;

/**
 * The proxy that web-service clients and downloads go through. Values are read live, so changes
 * made in the proxy dialog apply to the next connection.
 */
@ImplementedBy(TransportProxyConfiguration.class)
public interface ProxyConfiguration {
    /**
     * True when a proxy host is set.
     */
    boolean useProxy();

    /**
     * Null or blank when no proxy is set; useProxy tells which.
     */
    String getProxyHost();

    /**
     * The proxy port, or -1 when none is set or it is not a number.
     */
    int getProxyPort();

    /**
     * The proxy user, or null or empty when the proxy needs no authentication.
     */
    String getProxyUser();

    String getProxyPassword();
}
