package com.mathworks.net.transport;

import com.google.inject.Singleton;

/**
 * The proxy settings shared by every network client of one run. A value never set reads as null.
 */
@Singleton
public class MWTransportClientProperties {
    /**
     * Every client of the run shares these fields, so a change here reaches the next connection of
     * each.
     */
    private String proxyHost;
    /**
     * Kept as text. TransportProxyConfiguration parses it and reads -1 when it is missing or not a
     * number.
     */
    private String proxyPort;
    private String proxyUser;
    private String proxyPassword;

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(final String host) {
        proxyHost = host;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(final String port) {
        proxyPort = port;
    }

    public String getProxyUser() {
        return proxyUser;
    }

    public void setProxyUser(final String user) {
        proxyUser = user;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public void setProxyPassword(final String password) {
        proxyPassword = password;
    }
}
