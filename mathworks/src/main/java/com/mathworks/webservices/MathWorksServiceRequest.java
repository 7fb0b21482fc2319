package com.mathworks.webservices;

/**
 * Base request holding locale and client string, which the client sends with every request.
 */
public class MathWorksServiceRequest {

    /**
     * These defaults apply unless a caller overrides them.
     */
    public String locale = "en";
    public String clientString = "epws-client";

    public String getLocale() {
        return locale;
    }
    public void setLocale(String locale) {
        this.locale = locale;
    }
    public String getClientString() {
        return clientString;
    }
    public void setClientString(String clientString) {
        this.clientString = clientString;
    }
}
