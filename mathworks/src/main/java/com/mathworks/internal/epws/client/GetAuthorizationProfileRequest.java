package com.mathworks.internal.epws.client;

import com.mathworks.webservices.MathWorksServiceRequest;

import java.util.Collection;

/**
 * Asks for the authorization profile of a login token in a release, for some authorization
 * contexts (see AuthorizationContext); no caller names a licence.
 */
public class GetAuthorizationProfileRequest extends MathWorksServiceRequest {

    private String token;
    private String release;
    /**
     * This class has no setter for licenseNumber, so it stays null on requests built here; the
     * form posted in the test carries no licence field.
     */
    private String licenseNumber;
    /**
     * Posted as one context field per entry, in iteration order.
     */
    private Collection<String> contexts;

    public String getToken() {
        return token;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(final String release) {
        this.release = release;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public Collection<String> getContexts() {
        return contexts;
    }

    public void setContexts(final Collection<String> contexts) {
        this.contexts = contexts;
    }
}
