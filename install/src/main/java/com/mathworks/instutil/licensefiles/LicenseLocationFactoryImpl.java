package com.mathworks.instutil.licensefiles;

import java.io.File;

/**
 * The licence locations of an installation of the product.
 */
public class LicenseLocationFactoryImpl implements LicenseLocationFactory {
    @Override
    public File getLicenseFile(final File root, final boolean networkClient) {
        // Paths are only built, and nothing is checked or created here.
        return new File(new File(root, "licenses"), networkClient ? "network.lic" : "license.dat");
    }

    @Override
    public File getServerLicenseFile(final File root) {
        return new File(new File(root, "etc"), "license.dat");
    }
}
