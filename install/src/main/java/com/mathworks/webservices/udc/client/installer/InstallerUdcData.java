package com.mathworks.webservices.udc.client.installer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The usage data of one installer session, sent as XML. Its setters are found by reflection from
 * the names in the usage-data key bundles, with the exact class of the collected value.
 */
@XmlRootElement(name = "installerUdcData")
@XmlAccessorType(XmlAccessType.FIELD)
public class InstallerUdcData {

    /**
     * Field names are the XML element names, so renaming one changes what is sent. All are wrapper
     * types, so a value never set stays null and is left out of the XML rather than written as a
     * default.
     */
    private Date startTime;
    private Date endTime;
    private String releaseFamily;
    private String release;
    private String osName;
    private String osVersion;
    private String osArch;
    private String platformDownloadedFor;
    private String entitlementId;
    private String licenseNumber;
    private String activationKey;
    private String fileInstallationKey;
    private String akamaiDownloadId;
    private Boolean downloadOnly;
    private Boolean downloadSuccessful;
    private Boolean installationSuccessful;
    private Boolean sessionSuccessful;
    private Long totalDownloadSize;
    private Long totalDownloadTime;
    private Long totalInstallationSize;
    private Long totalInstallationTime;
    /**
     * Final lists with no setters. Callers add products and panels through the getters, which
     * return the live lists.
     */
    private final List<ProductData> productData = new ArrayList<ProductData>();
    private final List<PanelData> panelData = new ArrayList<PanelData>();

    /**
     * Adding to this list adds to the XML; each entry becomes one productData element.
     */
    public List<ProductData> getProductData() {
        return productData;
    }

    public List<PanelData> getPanelData() {
        return panelData;
    }

    /**
     * Setters are looked up with the exact class of the collected value, so parameter types must
     * match it. A Long value finds setTotalDownloadSize(Long), but it would not find a setter
     * taking long.
     */
    public void setStartTime(final Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(final Date endTime) {
        this.endTime = endTime;
    }

    public void setReleaseFamily(final String releaseFamily) {
        this.releaseFamily = releaseFamily;
    }

    public void setRelease(final String release) {
        this.release = release;
    }

    public void setOsName(final String osName) {
        this.osName = osName;
    }

    public void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }

    public void setOsArch(final String osArch) {
        this.osArch = osArch;
    }

    public void setPlatformDownloadedFor(final String platformDownloadedFor) {
        this.platformDownloadedFor = platformDownloadedFor;
    }

    public void setEntitlementId(final String entitlementId) {
        this.entitlementId = entitlementId;
    }

    public void setLicenseNumber(final String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setActivationKey(final String activationKey) {
        this.activationKey = activationKey;
    }

    public void setFileInstallationKey(final String fileInstallationKey) {
        this.fileInstallationKey = fileInstallationKey;
    }

    public void setAkamaiDownloadId(final String akamaiDownloadId) {
        this.akamaiDownloadId = akamaiDownloadId;
    }

    public void setDownloadOnly(final Boolean downloadOnly) {
        this.downloadOnly = downloadOnly;
    }

    public void setDownloadSuccessful(final Boolean downloadSuccessful) {
        this.downloadSuccessful = downloadSuccessful;
    }

    public void setInstallationSuccessful(final Boolean installationSuccessful) {
        this.installationSuccessful = installationSuccessful;
    }

    public void setSessionSuccessful(final Boolean sessionSuccessful) {
        this.sessionSuccessful = sessionSuccessful;
    }

    public void setTotalDownloadSize(final Long totalDownloadSize) {
        this.totalDownloadSize = totalDownloadSize;
    }

    public void setTotalDownloadTime(final Long totalDownloadTime) {
        this.totalDownloadTime = totalDownloadTime;
    }

    public void setTotalInstallationSize(final Long totalInstallationSize) {
        this.totalInstallationSize = totalInstallationSize;
    }

    public void setTotalInstallationTime(final Long totalInstallationTime) {
        this.totalInstallationTime = totalInstallationTime;
    }
}
