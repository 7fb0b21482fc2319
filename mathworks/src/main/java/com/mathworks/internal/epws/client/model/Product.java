/*
 * JAXB mapping of a Product element with four text fields, used when unmarshalling service
 * replies.
 */
package com.mathworks.internal.epws.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "Product")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "flexname", "expirationDate", "licenseOption", "licenseUse" })
public class Product {
    @XmlElement(name = "flexname")
    private String flexname;
    @XmlElement(name = "expirationDate")
    private String expirationDate;
    @XmlElement(name = "licenseOption")
    private String licenseOption;
    @XmlElement(name = "licenseUse")
    private String licenseUse;

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getFlexname() {
        return flexname;
    }

    public void setFlexname(String flexname) {
        this.flexname = flexname;
    }

    public String getLicenseOption() {
        return licenseOption;
    }

    public void setLicenseOption(String licenseOption) {
        this.licenseOption = licenseOption;
    }

    public String getLicenseUse() {
        return licenseUse;
    }

    public void setLicenseUse(String licenseUse) {
        this.licenseUse = licenseUse;
    }
}
