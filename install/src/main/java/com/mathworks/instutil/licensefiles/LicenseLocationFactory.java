package com.mathworks.instutil.licensefiles;

import com.google.inject.ImplementedBy;

import java.io.File;

/**
 * Where licence files go in an installation.
 */
@ImplementedBy(LicenseLocationFactoryImpl.class)
public interface LicenseLocationFactory {
    /**
     * The licence file the product reads: licenses/network.lic for a network client, otherwise
     * licenses/license.dat.
     */
    File getLicenseFile(File root, boolean networkClient);

    /**
     * The licence file of the licence manager: etc/license.dat.
     */
    File getServerLicenseFile(File root);
}
