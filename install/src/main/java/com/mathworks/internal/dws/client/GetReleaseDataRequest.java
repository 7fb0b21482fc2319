package com.mathworks.internal.dws.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marshalled as the root element getReleaseData. With FIELD access every field goes into the XML,
 * including those that only have setters. Fields left null are left out.
 */
@XmlRootElement(name = "getReleaseData")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetReleaseDataRequest {

    private String locale;
    private String release;
    private String clientString;
    private String architecture;
    private String token;
    private String entitlementId;

    public void setLocale(final String locale) {
        this.locale = locale;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(final String release) {
        this.release = release;
    }

    public void setClientString(final String clientString) {
        this.clientString = clientString;
    }

    public void setArchitecture(final String architecture) {
        this.architecture = architecture;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setEntitlementId(final String entitlementId) {
        this.entitlementId = entitlementId;
    }
}
