/*
 * JAXB root for a successful authorization-profile reply; it carries the profile plus the
 * inherited requestId.
 */
package com.mathworks.internal.epws.client.model;

import com.mathworks.webservices.MathWorksServiceResponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "GetAuthorizationProfileResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetAuthorizationProfileResponse extends MathWorksServiceResponse {

    @XmlElement(name = "AuthorizationProfile")
    private AuthorizationProfile profile;

    public AuthorizationProfile getProfile() {
        return profile;
    }

    public void setProfile(AuthorizationProfile profile) {
        this.profile = profile;
    }
}
