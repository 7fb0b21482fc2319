package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v6.ArrayOfString;
import com.mathworks.internal.mwaws.client.v6.MWAEntitlement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EntitlementUtility {
    private static final String LOGIN_NAMED_USER_AVAILABLE = "LoginNamedUserAvailable";
    private static final String ACTIVATABLE = "Activatable";

    private EntitlementUtility() {
    }

    public static boolean isDownloadOnlyPermissionAvailable(MWAEntitlement[] mwaEntitlements) {
        return containsPermissionsInMWAEntitlements(mwaEntitlements,
                "DownloadOnlyAvailable");
    }

    /**
     * True when any entitlement lists the permission. A null array, null permissions or a null
     * item array count as absent, and the scan stops at the first match.
     */
    private static boolean containsPermissionsInMWAEntitlements(MWAEntitlement[] mwaEntitlements, String permissionToBeFound) {
        if (mwaEntitlements == null) {
            return false;
        }

        boolean found = false;
        for (MWAEntitlement mwaEntitlement : mwaEntitlements) {
            ArrayOfString permissions = mwaEntitlement.getPermissions();
            if (permissions != null) {
                String[] permissionsArray = permissions.getItem();
                if (permissionsArray != null) {
                    List<String> listOfPermissions = new ArrayList<String>();
                    listOfPermissions.addAll(Arrays.asList(permissionsArray));
                    if (listOfPermissions.contains(permissionToBeFound)) {
                        found = true;
                        break;
                    }
                }
            }
        }

        return found;
    }

    /**
     * Both permissions are searched across all entitlements independently: true when any
     * entitlement lists LoginNamedUserAvailable and none lists Activatable.
     */
    public static boolean isLNUOnly(MWAEntitlement[] entitlementList) {
        return containsPermissionsInMWAEntitlements(entitlementList, LOGIN_NAMED_USER_AVAILABLE) &&
                !containsPermissionsInMWAEntitlements(entitlementList, ACTIVATABLE);
    }

}
