package com.mathworks.mlwebservices;

/**
 * Management types are found in the permission list of a LockingType.
 * They are defined to be:
 * onlineBased = Online-Activatable and Online-Only licenses
 * fileBased = File-Based and Online-Activatable licenses
 */
public enum LicenseManagementType {
    /**
     * Keys are compared exactly against LockingType properties, so they must match the service's
     * spelling and case.
     */
    ONLINE_BASED("onlineBased"),
    FILE_BASED("fileBased");

    private String key;
    LicenseManagementType(String key){
        this.key = key;
    }

    public String getString(){
        return key;
    }
}
