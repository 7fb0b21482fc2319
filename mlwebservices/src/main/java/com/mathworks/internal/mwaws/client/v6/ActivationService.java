package com.mathworks.internal.mwaws.client.v6;

import java.rmi.RemoteException;

/**
 * Port of the activation web service (version 6): one method per SOAP operation.
 */
public interface ActivationService {
    /**
     * Every operation may throw RemoteException. In ActivationServiceStub a null argument is left
     * out of the request, not sent as an empty element.
     */
    String ping(String clientInfo) throws RemoteException;

    MWAGetEntitlementsResponse getEntitlements(String token, String release, String locale, String userInfo) throws RemoteException;

    MWAGetEntitlementsResponse getEntitlementByActivationKey(String token, String activationKey, String release, String locale, String userInfo) throws RemoteException;

    /**
     * entitlementId is a String here and in deactivateByEntitlementId, but an int in
     * getPeopleByEntitlementId and getLicenseManagementTypes.
     */
    MWAGetEntitlementResponse getEntitlementById(String token, String entitlementId, String release, String locale, String userInfo) throws RemoteException;

    MWAGetEntitlementsResponse getEntitlementsByControllingProduct(String token, ArrayOfString products, String release, String locale, String userInfo) throws RemoteException;

    MWAGetEntitlementsResponse getAllEntitlementsByControllingProduct(String token, ArrayOfString products, String release, String locale, String userInfo) throws RemoteException;

    MWAGetEntitlementsResponse getEntitlementByControllingProductAndActivationKey(String token, ArrayOfString products, String activationKey, String release, String locale, String userInfo) throws RemoteException;

    MWAGetEntitlementsResponse getAllEntitlementByControllingProductAndActivationKey(String token, ArrayOfString products, String activationKey, String release, String locale, String userInfo) throws RemoteException;

    MWACanActivateResponse canActivate(String token, String activationKey, String release, String locale, String userInfo) throws RemoteException;

    /**
     * options is a String array for the activate operations but an int for validate, refreshRights
     * and deactivate.
     */
    MWAActivateResponse activateAnon(String activationKey, MWAMachineAttribute[] attributes, String anonymousClientId, String release, String osVersion, String[] options, String locale, String userInfo) throws RemoteException;

    /**
     * activateSelf has no userInfo parameter and takes activationKey last; most arguments are
     * Strings, so swapped arguments still compile.
     */
    MWAActivateResponse activateSelf(String token, String email, String password, ArrayOfString lockingTypes, MWAMachineAttribute[] attributes, String hostname, String release, String osVersion, String[] options, String locale, String activationKey) throws RemoteException;

    MWAActivateResponse activateOther(String token, String otherToken, String otherEmail, String activationKey, ArrayOfString lockingTypes, MWAMachineAttribute[] attributes, String hostname, String release, String osVersion, String[] options, String locale, String userInfo) throws RemoteException;

    /**
     * validate, refreshRights and their ByEntitlementId forms share one parameter list, ending
     * with email after locale.
     */
    MWAValidateResponse validate(String password, String release, int options, MWAMachineAttribute[] attributes, String locale, String email) throws RemoteException;

    MWAValidateResponse validateByEntitlementId(String password, String release, int options, MWAMachineAttribute[] attributes, String locale, String email) throws RemoteException;

    MWARefreshRightsResponse refreshRights(String password, String release, int options, MWAMachineAttribute[] attributes, String locale, String email) throws RemoteException;

    MWARefreshRightsResponse refreshRightsByEntitlementId(String password, String release, int options, MWAMachineAttribute[] attributes, String locale, String email) throws RemoteException;

    /**
     * deactivate and deactivateByEntitlementId take password last and differ in parameters only in
     * the first one.
     */
    MWADeactivateResponse deactivate(String activationKey, String release, int options, MWAMachineAttribute[] attributes, String locale, String password) throws RemoteException;

    MWADeactivateResponse deactivateByEntitlementId(String entitlementId, String release, int options, MWAMachineAttribute[] attributes, String locale, String password) throws RemoteException;

    /**
     * associateSelf takes locale before release, and a clientString in the place other operations
     * use for userInfo.
     */
    MWAAssociateResponse associateSelf(String token, String activationKey, String locale, String release, String clientString) throws RemoteException;

    MWAAssociateResponse associateUser(String token, String userName, String activationKey, String locale, String userInfo) throws RemoteException;

    /**
     * createProfile and createProfileForOther share parameters but return different response
     * types.
     */
    MWACreateProfileResponse createProfile(String firstName, String lastName, String email, String password, String passwordAgain, String locale, String userInfo) throws RemoteException;

    MWAProfileResponse createProfileForOther(String firstName, String lastName, String email, String password, String passwordAgain, String locale, String userInfo) throws RemoteException;

    /**
     * pageIndex and pageSize are sent as given, with no range check on this side.
     */
    MWAGetPeopleResponse getPeopleByEntitlementId(String token, int entitlementId, int pageIndex, int pageSize, String locale, String userInfo) throws RemoteException;

    MWAGetLicenseManagementTypesResponse getLicenseManagementTypes(String token, int entitlementId, String locale, String userInfo) throws RemoteException;

    MWAEnableHostedLicenseManagementResponse enableHostedLicenseManagement(String email, String firstName, String lastName, ArrayOfString passwords, String locale, String userInfo) throws RemoteException;

    MWAGenerateEntitlementResponse generateEntitlement(String token, String activationKey, String release, String[] products, String locale, String userInfo) throws RemoteException;
}
