package com.mathworks.instutil.licensefiles;

/**
 * Creates licence utilities.
 */
public final class LicenseUtilityFactory {
    private LicenseUtilityFactory() {
    }

    /**
     * A utility that installs the licence file at licenseFilePath into the writer's installation.
     */
    public static LicenseUtility createDefaultLicenseUtilityForTSUR(final LicenseFileWriter writer, final String licenseFilePath) {
        // Nothing is read or checked here. The licence file is parsed only by installLicense.
        return new LicenseUtility(writer, licenseFilePath);
    }
}
