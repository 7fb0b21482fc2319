/*
 * JAXB mapping of an AuthorizationProfile element holding a list of components.
 */
package com.mathworks.internal.epws.client.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "AuthorizationProfile")
@XmlAccessorType(XmlAccessType.FIELD)
public class AuthorizationProfile {

    /**
     * Expects each component element nested inside one components wrapper element.
     */
    @XmlElement(name = "component")
    @XmlElementWrapper(name = "components")
    List<AuthorizationComponent> components;

    public List<AuthorizationComponent> getComponents() {
        // A missing list is replaced with an empty one and stored, so callers can add to the
        // returned list and never receive null.
        if (components == null){
            components = new ArrayList<AuthorizationComponent>();
        }
        return components;
    }

    public void setComponents(List<AuthorizationComponent> components) {
        this.components = components;
    }
}
