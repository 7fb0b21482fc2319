package com.mathworks.webservices.udc.client.installer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Usage data of one product; setters found by reflection like InstallerUdcData's.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductData {

    /**
     * Unset values stay null and are left out of the XML.
     */
    private String name;
    private String version;
    private String basecode;
    /**
     * Integer, not int: the reflective lookup uses the exact class of the collected value, so an
     * Integer value finds only setBitcode(Integer).
     */
    private Integer bitcode;
    private Boolean selected;
    private Boolean downloadable;
    private Boolean installed;
    private Boolean reinstalled;

    public void setName(final String name) {
        this.name = name;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    public void setBasecode(final String basecode) {
        this.basecode = basecode;
    }

    public void setBitcode(final Integer bitcode) {
        this.bitcode = bitcode;
    }

    public void setSelected(final Boolean selected) {
        this.selected = selected;
    }

    public void setDownloadable(final Boolean downloadable) {
        this.downloadable = downloadable;
    }

    public void setInstalled(final Boolean installed) {
        this.installed = installed;
    }

    public void setReinstalled(final Boolean reinstalled) {
        this.reinstalled = reinstalled;
    }
}
