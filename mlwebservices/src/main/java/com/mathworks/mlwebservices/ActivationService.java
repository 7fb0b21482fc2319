package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v6.MWAActivateResponse;
import com.mathworks.internal.mwaws.client.v6.MWACanActivateResponse;
import com.mathworks.internal.mwaws.client.v6.MWACreateProfileResponse;
import com.mathworks.internal.mwaws.client.v6.MWAEnableHostedLicenseManagementResponse;
import com.mathworks.internal.mwaws.client.v6.MWAGetEntitlementsResponse;
import com.mathworks.internal.mwaws.client.v6.MWAGetLicenseManagementTypesResponse;
import com.mathworks.internal.mwaws.client.v6.MWAGetPeopleResponse;
import com.mathworks.internal.mwaws.client.v6.MWAMachineAttribute;
import com.mathworks.internal.mwaws.client.v6.MWAProfileResponse;

import java.rmi.RemoteException;

/**
 * Every call can throw RemoteException when the service cannot be reached or answers with a fault.
 */
public interface ActivationService extends Service {
    MWAGetEntitlementsResponse getEntitlements(String securityToken, String userInfo) throws RemoteException;

    MWAGetEntitlementsResponse getEntitlementByActivationKey(String securityToken, String activationKey, String userInfo) throws RemoteException;

    MWACreateProfileResponse createProfileForSelf(String firstName, String lastName, String emailAddress,
                                                  String password, String confirmedPassword, String userInfo) throws RemoteException;

    MWAProfileResponse createProfileForOther(String firstName, String lastName, String emailAddress,
                                             String password, String confirmedPassword, String userInfo) throws RemoteException;

    /**
     * Activates for the signed-in user. The single lockingType is sent as a one-item list.
     */
    MWAActivateResponse activateSelf(MWAMachineAttribute[] mwaMachineAttribute,
                                     String securityToken,
                                     String hostname,
                                     String[] options,
                                     String activationKey,
                                     String email,
                                     String password,
                                     String lockingType) throws RemoteException;

    /**
     * In DefaultActivationService, account supplies the security token and the selected
     * entitlement with its key and locking type. selectedAccount supplies the other person's user
     * name and token.
     */
    MWAActivateResponse activateOther(MWAMachineAttribute[] mwaMachineAttribute,
                                      Account account,
                                      Account selectedAccount,
                                      String hostname,
                                      String[] options,
                                      String userInfo) throws RemoteException;

    MWAActivateResponse activateAnonymous(MWAMachineAttribute[] mwaMachineAttribute, String activationKey, String anonymousClientId, String[] options, String myuserInfo) throws RemoteException;

    /**
     * Uses the key from selectedAccount.getActivationKey(), so the account-level key applies when
     * the selected entitlement has none.
     */
    MWAActivateResponse activateAnonymous(MWAMachineAttribute[] mwaMachineAttribute, Account selectedAccount, String anonymousClientId, String[] options, String myuserInfo) throws RemoteException;

    MWACanActivateResponse canActivate(Account account, String userInfo) throws RemoteException;

    MWAGetPeopleResponse getPeople(Account account, String userInfo) throws RemoteException;

    /**
     * entitlementID must be a decimal integer string, because DefaultActivationService parses it.
     */
    MWAGetLicenseManagementTypesResponse getLicenseManagementTypes(String entitlementID, String securityToken, String activationKey, String userInfo) throws RemoteException;

    /**
     * DefaultActivationService sends the password and its confirmation together as a two-item
     * list, password first.
     */
    MWAEnableHostedLicenseManagementResponse activateINUManaged(String emailAddress, String firstName, String lastName, String password, String confirmedPassword, String myuserInfo) throws RemoteException;
}
