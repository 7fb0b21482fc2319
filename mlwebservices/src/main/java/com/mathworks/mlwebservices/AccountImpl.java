package com.mathworks.mlwebservices;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entitlements are kept by id. The selection is held only as an id, so it may name an id that is
 * not in the map; getSelectedEntitlement then returns null.
 */
class AccountImpl implements Account {
    private String securityToken;
    /**
     * Insertion order is kept, so getEntitlements lists entitlements in the order they were added.
     * Adding the same id again replaces the entry in its old place.
     */
    private Map<String, InstallerEntitlement> entitlementMap = new LinkedHashMap<String, InstallerEntitlement>();
    private String emailAddress = "";
    private String password;
    private String selectedEntitlementId = "";
    private String firstName = "";
    private String lastName = "";
    private String userName = "";
    private String activationKey;
    private boolean verified;

    @Override
    public void initialize(final String emailAddress, final String firstName, final String lastName, final String activationKey) {
        this.emailAddress = emailAddress;
        this.firstName = firstName;
        this.lastName = lastName;
        this.activationKey = activationKey;
    }

    @Override
    public boolean isLoggedIn() {
        // A null or empty token counts as logged out.
        return securityToken != null && securityToken.length() != 0;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(final String password) {
        this.password = password;
    }

    @Override
    public InstallerEntitlement getSelectedEntitlement() {
        return entitlementMap.get(selectedEntitlementId);
    }

    @Override
    public void setSelectedEntitlement(final String selectedEntitlementID) {
        this.selectedEntitlementId = selectedEntitlementID;
    }

    @Override
    public void setSelectedEntitlement(final InstallerEntitlement selectedEntitlement) {
        // The entitlement is added before it is selected, so the selected id always resolves. A
        // null entitlement throws NullPointerException.
        addEntitlement(selectedEntitlement);
        this.selectedEntitlementId = selectedEntitlement.getId();
    }

    @Override
    public void addEntitlement(final InstallerEntitlement entitlement) {
        entitlementMap.put(entitlement.getId(), entitlement);
    }

    @Override
    public String getSecurityToken() {
        return securityToken;
    }

    @Override
    public void setSecurityToken(final String newToken) {
        this.securityToken = newToken;
    }

    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public void setEmailAddress(final String newEmailAddress) {
        this.emailAddress = newEmailAddress;
    }

    @Override
    public List<InstallerEntitlement> getEntitlements() {
        // A new list on each call, so changing it does not change the account.
        return new ArrayList<InstallerEntitlement>(entitlementMap.values());
    }

    @Override
    public String getActivationKey() {
        final InstallerEntitlement selectedEntitlement = entitlementMap.get(selectedEntitlementId);
        if(selectedEntitlement == null) {
            return activationKey;
        }
        String key = selectedEntitlement.getActivationKey();
        // An entitlement with a null or empty key falls back to the account-level key.
        if(key == null || "".equalsIgnoreCase(key)) {
            key = activationKey;
        }
        return key;
    }

    @Override
    public void setActivationKey(final String activationKey) {
        final InstallerEntitlement selectedEntitlement = entitlementMap.get(selectedEntitlementId);
        // With no selected entitlement, the key goes to the account. Otherwise it goes only to the
        // entitlement, and the account-level key is left as it was.
        if(selectedEntitlement == null) {
            this.activationKey = activationKey;
        } else {
            selectedEntitlement.setActivationKey(activationKey);
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(final String userName) {
        // Stored trimmed, so " jdoe " becomes "jdoe". A null name throws NullPointerException.
        this.userName = userName.trim();
    }

    public boolean isAdmin(final String entitlementId) {
        return null != entitlementId && (entitlementMap.containsKey(entitlementId) ? entitlementMap.get(entitlementId).isAdmin() : false);
    }

    public boolean a2ak(final String entitlementId) {
        return (null != entitlementId && (entitlementMap.containsKey(entitlementId) ? entitlementMap.get(entitlementId).isA2AK(): false)) || isAdmin(entitlementId);
    }

    public void clearEntitlements() {
        // Also clears the selection, so getSelectedEntitlement returns null afterwards. The
        // account-level activation key is kept.
        this.entitlementMap = new LinkedHashMap<String, InstallerEntitlement>();
        this.selectedEntitlementId = "";

    }

    public String getActivationKeyByEntitlementId(final String id) {
        final InstallerEntitlement entitlement = entitlementMap.get(id);
        if (entitlement == null) {
            // An unknown id gives "" instead of falling back to the account key. A known
            // entitlement may still return null.
            return "";
        }
        return entitlement.getActivationKey();
    }

    public void setVerified(final boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }
}
