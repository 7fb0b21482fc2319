package com.mathworks.webservices;

/**
 * Settings of a web-service client. Callers set only the endpoint; the timeouts (milliseconds,
 * 0 = none) and the proxy (used only with a host and a positive port) keep their defaults.
 */
public class ClientConfiguration {

    private String endpoint;
    /**
     * No setters exist for these, so the timeouts and proxy port stay 0 and the proxy strings stay
     * null. The header reads these as no timeout and no proxy.
     */
    private int socketTimeout;
    private int connectionTimeout;
    private String proxyHost;
    private int proxyPort;
    private String proxyUsername;
    private String proxyPassword;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(final String endpoint) {
        this.endpoint = endpoint;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public String getProxyUsername() {
        return proxyUsername;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }
}
