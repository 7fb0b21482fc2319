package com.mathworks.net.transport;

import com.google.inject.Singleton;

import java.util.Properties;

/**
 * The proxy settings shared by every network client of one run. A value never set reads as null;
 * a null cannot be stored.
 */
@Singleton
public class MWTransportClientProperties {
    private static final String HOST = "proxyHost";
    private static final String PORT = "proxyPort";
    private static final String USER = "proxyUser";
    private static final String PASSWORD = "proxyPassword";

    private final Properties properties = new Properties();

    public String getProxyHost() {
        return properties.getProperty(HOST);
    }

    public void setProxyHost(final String host) {
        properties.setProperty(HOST, host);
    }

    public String getProxyPort() {
        return properties.getProperty(PORT);
    }

    public void setProxyPort(final String port) {
        properties.setProperty(PORT, port);
    }

    public String getProxyUser() {
        return properties.getProperty(USER);
    }

    public void setProxyUser(final String user) {
        properties.setProperty(USER, user);
    }

    public String getProxyPassword() {
        return properties.getProperty(PASSWORD);
    }

    public void setProxyPassword(final String password) {
        properties.setProperty(PASSWORD, password);
    }
}
