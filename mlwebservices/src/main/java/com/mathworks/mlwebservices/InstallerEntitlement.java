/*
 * Wraps a web-service MWAEntitlement and keeps one LockingType chosen for it. The constructor
 * preselects that LockingType, and setSelectedLockingType can change it later. Most getters and
 * setters pass straight through to the wrapped entitlement. Permission checks read one of three
 * sources: the entitlement's plain permission list, its derived key/value properties, or the
 * properties of the entitlement's locking type whose name equals the selected one. Because of that
 * last source, the answers from isFileBasedLicensing, isOnlineOnly, checkIfUsernameRequired and
 * similar methods depend on which locking type is currently selected.
 */
package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v6.ArrayOfKeyPair;
import com.mathworks.internal.mwaws.client.v6.ArrayOfString;
import com.mathworks.internal.mwaws.client.v6.KeyPair;
import com.mathworks.internal.mwaws.client.v6.LockingType;
import com.mathworks.internal.mwaws.client.v6.LockingTypes;
import com.mathworks.internal.mwaws.client.v6.MWAEntitlement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InstallerEntitlement {

    /**
     * Every pass-through getter reads this object and every setter writes into it, so updates land
     * in the wrapped entitlement itself.
     */
    private MWAEntitlement mwaEntitlement;

    /**
     * Compared by name with the entitlement's own locking types. Its name is also mapped to a
     * LockingTypeConstants value.
     */
    private LockingType selectedLockingType;

    InstallerEntitlement(MWAEntitlement mwaEntitlement) {
        this.mwaEntitlement = mwaEntitlement;
        //A LockingType is preselected only when the entitlement offers exactly one;
        //otherwise an unspecified placeholder is used until one is selected.
        LockingTypes existingLockingTypes = mwaEntitlement.getLockingTypes();
        if (existingLockingTypes!=null && existingLockingTypes.getLockingType()!=null) {
            LockingType[] lockingTypes = existingLockingTypes.getLockingType();
            // Example: an entitlement offering both a user-based and a computer-based type gets
            // the placeholder, so isUNSETEntitlement is true until setSelectedLockingType picks
            // one.
            if(lockingTypes.length == 1)
                selectedLockingType = lockingTypes[0];
            else
                selectedLockingType = createEmptyLockingTypeObject();
        } else {
            selectedLockingType = createEmptyLockingTypeObject();
        }
    }

    /**
     * Computer-based is tested before user-based. Any other name, the placeholder included, maps
     * to UNSPECIFIED.
     */
    public LockingTypeConstants getSelectedLockingType() {
        if(isLockingType(LockingTypeConstants.COMPUTER_BASED))
            return LockingTypeConstants.COMPUTER_BASED;

        if(isLockingType(LockingTypeConstants.USER_BASED))
            return LockingTypeConstants.USER_BASED;

        return LockingTypeConstants.UNSPECIFIED;
    }

    /**
     * Looks the constant's string up among the entitlement's locking types and keeps the first
     * exact name match. If nothing matches, the previous selection stays.
     */
    public void setSelectedLockingType(LockingTypeConstants lockingType) {
        for (LockingType type : mwaEntitlement.getLockingTypes().getLockingType()) {
            if (type.getName().equals(lockingType.getString())) {
                selectedLockingType = type;
                break;
            }
        }
    }
    
    
    //Start tunneling of methods to MWAEntitlement

    public String getId() {
        return mwaEntitlement.getId();
    }

    public String getConfirmationPanelText() {
        // Comes from the selected locking type, not from the entitlement's own display label (see
        // getDisplayLabelForEntitlement).
        return selectedLockingType.getDisplayLabel();
    }

    public String getActivationKey() {
        return mwaEntitlement.getActivationKey();
    }

    /**
     * Used only by containsPermission.
     */
    private ArrayOfString getPermissions() {
        return mwaEntitlement.getPermissions();
    }

    public ArrayOfKeyPair getDerivedProperties() {
        return mwaEntitlement.getDerivedProperties();
    }

    public String getLicenseNumber() {
        return mwaEntitlement.getLicenseNumber();
    }

    public String getExpirationDate() {
        return mwaEntitlement.getExpirationDate();
    }

    public String getUserDefinedLabel() {
        return mwaEntitlement.getUserDefinedLabel();
    }

    public String getDisplayLabelForEntitlement(){
        return mwaEntitlement.getDisplayLabel();
    }

    public boolean isTSUREntitlement() {
        // The literal is the receiver, so a null type id yields false rather than an exception.
        // The comparison ignores case.
        return ("288".equalsIgnoreCase(mwaEntitlement.getEntitlementTypeId()));
    }

    //Checks if the selected locking type is User-Based
    public boolean isNamedUserLicense() {
        return isLockingType(LockingTypeConstants.USER_BASED);
    }

    //Checks if the selected locking type is Computer-Based
    public boolean isComputerBasedLicense() {
        return isLockingType(LockingTypeConstants.COMPUTER_BASED);
    }

    //Used to check if the mwaEntitlement supports FileBased licensing type
    public boolean isFileBasedLicensing() {
        // Also true for online-activatable entitlements, since those list fileBased as well.
        return containsPermissionInLockingType(LicenseManagementType.FILE_BASED.getString());
    }

    //Used to check if the mwaEntitlement is Online-Activatable
    public boolean isOnlineActivatableLicense() {
        // Example: selected type properties {onlineBased, fileBased} make this true and
        // isOnlineOnly false. Properties {onlineBased} alone make isOnlineOnly true and this
        // false.
        return containsPermissionInLockingType(LicenseManagementType.ONLINE_BASED.getString()) &&
               containsPermissionInLockingType(LicenseManagementType.FILE_BASED.getString());
    }

    //Used to check if the mwaEntitlement is Online-Only
    public boolean isOnlineOnly() {
        return containsPermissionInLockingType(LicenseManagementType.ONLINE_BASED.getString()) &&
               !containsPermissionInLockingType(LicenseManagementType.FILE_BASED.getString());
    }

    //Checks if the selected locking type is Unspecified
    public boolean isUNSETEntitlement() {
        // True for the placeholder created when no single locking type was offered.
        return selectedLockingType.getName().equals(LockingTypeConstants.UNSPECIFIED.getString());
    }

    public void setActivationKey(String activationKey) {
        mwaEntitlement.setActivationKey(activationKey);
    }

    public void setId(String licenseId) {
        mwaEntitlement.setId(licenseId);
    }

    public void setLicenseNumber(String licenseNumber) {
        mwaEntitlement.setLicenseNumber(licenseNumber);
    }

    public void setUserDefinedLabel(String userDefinedLabel) {
        mwaEntitlement.setUserDefinedLabel(userDefinedLabel);
    }

    public void setLicenseOption(String licenseOption) {
        mwaEntitlement.setLicenseOption(licenseOption);
    }

    public boolean checkIfUsernameRequired() {
        // Searched in the selected locking type's properties, not in the entitlement-level
        // permission list.
        return containsPermissionInLockingType("username");
    }

    public boolean isAdmin() {
        // This and the next two checks use the entitlement-level permission list with an exact,
        // case-sensitive match.
        return containsPermission("ActivateForOthers");
    }

    public boolean isA2AK() {
        return containsPermission("ActivationKeyAvailable");
    }
    
    public boolean isGuiltScreenRequired() {
        return containsPermission("DisplayStudentReminder");
    }

    public boolean isNetworkPropertyPresent() {
        // True only when a derived property with this key has a value that Boolean.valueOf reads
        // as true.
        return containsDerivedPermission(DerivedProperty.IS_NETWORK.getKey());
    }
    //End tunneling of methods

    /** ##### Helper Methods ###### */

    private boolean isLockingType(LockingTypeConstants checkedLockingType) {
        // Exact, case-sensitive name comparison, for example "userBased" against USER_BASED.
        return selectedLockingType.getName().equals(checkedLockingType.getString());
    }

    //Placeholder LockingType used when no single LockingType is available
    private LockingType createEmptyLockingTypeObject() {
        LockingType result = new LockingType();
        result.setName(LockingTypeConstants.UNSPECIFIED.getString());
        result.setProperties(new ArrayOfString());
        return result;
    }

    /**
     * Keys match ignoring case, and values go through Boolean.valueOf, so "TRUE" counts while
     * "yes" or null do not. The loop keeps scanning after a hit, and a later false entry does not
     * reset the result.
     */
    private boolean containsDerivedPermission(String permission) {
        boolean result = false;
        ArrayOfKeyPair keyArray = getDerivedProperties();
        if (keyArray != null) {
            KeyPair[] items = keyArray.getItem();
            if (items != null) {
                for (KeyPair k : items) {
                    if (k.getKey().equalsIgnoreCase(permission) && Boolean.valueOf(k.getValue())) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * A null permission wrapper or null item array gives false. Otherwise membership is an exact
     * String.equals match on the copied list.
     */
    private boolean containsPermission(String permission) {
        boolean result = false;
        ArrayOfString permissionArray = getPermissions();
        if (permissionArray != null) {
            String[] items = permissionArray.getItem();
            if (items != null) {
                List<String> permissionList = new ArrayList<>();
                permissionList.addAll(Arrays.asList(items));
                if (permissionList.contains(permission)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Only locking types whose name equals the selected one are searched, and the first matching
     * property returns true. The placeholder's name matches nothing unless the entitlement offers
     * a type named "unspecified".
     */
    private boolean containsPermissionInLockingType(String permission) {
        for (LockingType type : mwaEntitlement.getLockingTypes().getLockingType()) {
            if (type.getName().equals(selectedLockingType.getName())) {
                ArrayOfString entPermission = type.getProperties();
                String[] items = entPermission != null ? entPermission.getItem() : null;
                if (entPermission != null && items != null) {
                    for (String item : items) {
                        if (item.equals(permission)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

}
