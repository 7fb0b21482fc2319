package com.mathworks.internal.mwaws.client.v6;

/**
 * A licence entitlement of an account as the activation service describes it.
 */
public class MWAEntitlement {
    /**
     * All scalar fields are Strings, so ids, dates and labels arrive as the text the service sent,
     * unparsed.
     */
    private String id;
    private String activationKey;
    private String licenseNumber;
    private String licenseOption;
    private String expirationDate;
    private String userDefinedLabel;
    private String displayLabel;
    private String entitlementTypeId;
    /**
     * Collections arrive in wrapper beans: permissions and derivedProperties hold item elements,
     * lockingTypes holds lockingType elements. Each wrapper is null when its element is absent,
     * but its inner array is never null after a BeanXml read.
     */
    private ArrayOfString permissions;
    private ArrayOfKeyPair derivedProperties;
    private LockingTypes lockingTypes;

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getActivationKey() {
        return activationKey;
    }

    public void setActivationKey(final String activationKey) {
        this.activationKey = activationKey;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(final String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setLicenseOption(final String licenseOption) {
        this.licenseOption = licenseOption;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getUserDefinedLabel() {
        return userDefinedLabel;
    }

    public void setUserDefinedLabel(final String userDefinedLabel) {
        this.userDefinedLabel = userDefinedLabel;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public String getEntitlementTypeId() {
        return entitlementTypeId;
    }

    public ArrayOfString getPermissions() {
        return permissions;
    }

    public ArrayOfKeyPair getDerivedProperties() {
        return derivedProperties;
    }

    public LockingTypes getLockingTypes() {
        return lockingTypes;
    }
}
