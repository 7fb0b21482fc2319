/*
 * Names of locking types; getString gives the exact, case-sensitive string that
 * InstallerEntitlement compares against LockingType names.
 */
package com.mathworks.mlwebservices;

public enum LockingTypeConstants {
    USER_BASED("userBased"),
    COMPUTER_BASED("computerBased"),
    UNSPECIFIED("unspecified");

    private String key;

    LockingTypeConstants(String key) {
        this.key = key;
    }

    public String getString(){
        return key;
    }
}
