/*
 * Static helpers that wrap an MWAEntitlement in an InstallerEntitlement; the no-argument form
 * wraps a freshly built, empty MWAEntitlement.
 */
package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v6.MWAEntitlement;

public final class InstallerEntitlementFactoryImpl {

    public static InstallerEntitlement createInstallerEntitlement() {
        return createInstallerEntitlement(new MWAEntitlement());
    }

    public static InstallerEntitlement createInstallerEntitlement(MWAEntitlement entitlement) {
        return new InstallerEntitlement(entitlement);
    }

}
