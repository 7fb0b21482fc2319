package com.mathworks.webservices.udc.client.installer;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Creates the installer usage-data objects.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Each method returns a new, empty object; nothing is cached.
     */
    public InstallerUdcData createInstallerUdcData() {
        return new InstallerUdcData();
    }

    public PanelData createPanelData() {
        return new PanelData();
    }

    public ProductData createProductData() {
        return new ProductData();
    }
}
