package com.mathworks.mlwebservices;

import java.util.List;

/**
 * A user, their entitlements and which entitlement is selected. In AccountImpl, being logged in
 * means having a non-empty security token.
 */
public interface Account {

    boolean isLoggedIn();

    String getFirstName();

    void setFirstName(final String firstName);

    String getLastName();

    void setLastName(final String lastName);

    String getPassword();

    void setPassword(final String password);

    InstallerEntitlement getSelectedEntitlement();

    void setSelectedEntitlement(final String entitlementID);

    void setSelectedEntitlement(InstallerEntitlement selectedEntitlement);

    void addEntitlement(final InstallerEntitlement entitlement);

    String getSecurityToken();

    void setSecurityToken(String newToken);

    String getEmailAddress();

    void setEmailAddress(String newEmailAddress);

    List<InstallerEntitlement> getEntitlements();

    void initialize(String emailAddress, String firstName, String lastName, final String activationKey);

    String getActivationKey();

    void setActivationKey(final String activationKey);

    String getUserName();

    void setUserName(final String userName);

    boolean isAdmin(final String entitlementId);

    /**
     * In AccountImpl this is also true for any admin entitlement, and false for a null or unknown
     * id.
     */
    boolean a2ak(final String entitlementId);

    void clearEntitlements();

    String getActivationKeyByEntitlementId(final String id);

    void setVerified(boolean verified);

    boolean isVerified();
}
