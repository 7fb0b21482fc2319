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

public interface ActivationService extends Service {
    MWAGetEntitlementsResponse getEntitlements(String activationKey, String localIP) throws RemoteException;

    MWAGetEntitlementsResponse getEntitlementByActivationKey(String entitlementID, String attachedToNumber, String localIP) throws RemoteException;

    MWACreateProfileResponse createProfileForSelf(String firstName, String lastName, String emailAddress,
                                                  String password, String confirmedPassword, String localip) throws RemoteException;

    MWAProfileResponse createProfileForOther(String firstName, String lastName, String emailAddress,
                                             String password, String confirmedPassword, String localip) throws RemoteException;

    MWAActivateResponse activateSelf(MWAMachineAttribute[] mwaMachineAttribute,
                                     String providingToNumber,
                                     String hostname,
                                     String[] certRequest,
                                     String activationKey,
                                     String attachedToNumber,
                                     String localIP,
                                     String activation) throws RemoteException;

    MWAActivateResponse activateOther(MWAMachineAttribute[] mwaMachineAttribute,
                                      Account account,
                                      Account selectedAccount,
                                      String hostname,
                                      String[] certRequest,
                                      String localIP) throws RemoteException;

    MWAActivateResponse activateAnonymous(MWAMachineAttribute[] mwaMachineAttribute, String activationKey, String localIP, String[] certRequest, String myuserInfo) throws RemoteException;

    MWAActivateResponse activateAnonymous(MWAMachineAttribute[] mwaMachineAttribute, Account selectedAccount, String localIP, String[] certRequest, String myuserInfo) throws RemoteException;

    MWACanActivateResponse canActivate(Account account, String localIP) throws RemoteException;

    MWAGetPeopleResponse getPeople(Account account, String localIP) throws RemoteException;

    MWAGetLicenseManagementTypesResponse getLicenseManagementTypes(String entitlementID, String activationKey, String passwordHeaderKey, String localIP) throws RemoteException;

    MWAEnableHostedLicenseManagementResponse activateINUManaged(String emailAddress, String firstName, String lastName, String password, String confirmedPassword, String myuserInfo) throws RemoteException;
}
