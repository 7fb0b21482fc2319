package com.mathworks.wizard;

import com.google.inject.Inject;
import com.mathworks.internal.mwaws.client.v6.ActivationService;
import com.mathworks.internal.mwaws.client.v6.ActivationServiceStub;
import com.mathworks.internal.mwaws.client.v6.ArrayOfString;
import com.mathworks.internal.mwaws.client.v6.MWAActivateResponse;
import com.mathworks.internal.mwaws.client.v6.MWAAssociateResponse;
import com.mathworks.internal.mwaws.client.v6.MWACanActivateResponse;
import com.mathworks.internal.mwaws.client.v6.MWACreateProfileResponse;
import com.mathworks.internal.mwaws.client.v6.MWADeactivateResponse;
import com.mathworks.internal.mwaws.client.v6.MWAEnableHostedLicenseManagementResponse;
import com.mathworks.internal.mwaws.client.v6.MWAGenerateEntitlementResponse;
import com.mathworks.internal.mwaws.client.v6.MWAGetEntitlementResponse;
import com.mathworks.internal.mwaws.client.v6.MWAGetEntitlementsResponse;
import com.mathworks.internal.mwaws.client.v6.MWAGetLicenseManagementTypesResponse;
import com.mathworks.internal.mwaws.client.v6.MWAGetPeopleResponse;
import com.mathworks.internal.mwaws.client.v6.MWAMachineAttribute;
import com.mathworks.internal.mwaws.client.v6.MWAProfileResponse;
import com.mathworks.internal.mwaws.client.v6.MWARefreshRightsResponse;
import com.mathworks.internal.mwaws.client.v6.MWAValidateResponse;
import com.mathworks.mlwebservices.WSEndPoints;
import com.mathworks.webproxy.ProxyConfiguration;

import java.rmi.RemoteException;
import java.util.Properties;

import org.apache.axis2.AxisFault;

/**
 * Delegates ActivationService calls to a lazily built Axis2 stub configured from the wizard
 * properties.
 */
final class ActivationServiceProxy extends WebServiceProxy<ActivationServiceStub> implements ActivationService {
    @Inject
    ActivationServiceProxy(final ProxyConfiguration proxyConfiguration, final Properties wizardProperties) {
        super(proxyConfiguration, wizardProperties);
    }

    /**
     * Each call builds a new stub; callers decide whether to reuse it through getInner or
     * getNewInner.
     */
    protected ActivationServiceStub createStubInstance() throws AxisFault {
        return new ActivationServiceStub();
    }

    /**
     * Property key whose value, when set, replaces the default activation endpoint.
     */
    protected String getPropertyKey() {
        return PropertyKey.AWS.get();
    }

    protected String getDefaultEndpointURL() {
        return WSEndPoints.getActivationServiceEndPoint();
    }

    /**
     * Reuses the cached stub, creating and configuring it on first use.
     */
    public MWARefreshRightsResponse refreshRights(String password, String release, int options, MWAMachineAttribute[] attributes, String locale, String email) throws RemoteException {
        return this.getInner().refreshRights(password, release, options, attributes, locale, email);
    }

    public MWAGetEntitlementsResponse getEntitlementByActivationKey(String token, String activationKey, String release, String locale, String userInfo) throws RemoteException {
        return this.getInner().getEntitlementByActivationKey(token, activationKey, release, locale, userInfo);
    }

    public MWAProfileResponse createProfileForOther(String firstName, String lastName, String email, String password, String passwordAgain, String locale, String userInfo) throws RemoteException {
        return this.getInner().createProfileForOther(firstName, lastName, email, password, passwordAgain, locale, userInfo);
    }

    public MWAGetEntitlementsResponse getAllEntitlementByControllingProductAndActivationKey(String token, ArrayOfString products, String activationKey, String release, String locale, String userInfo) throws RemoteException {
        return this.getInner().getAllEntitlementByControllingProductAndActivationKey(token, products, activationKey, release, locale, userInfo);
    }

    public MWADeactivateResponse deactivate(String activationKey, String release, int options, MWAMachineAttribute[] attributes, String locale, String password) throws RemoteException {
        return this.getInner().deactivate(activationKey, release, options, attributes, locale, password);
    }

    public MWAActivateResponse activateAnon(String activationKey, MWAMachineAttribute[] attributes, String anonymousClientId, String release, String osVersion, String[] options, String locale, String userInfo) throws RemoteException {
        return this.getInner().activateAnon(activationKey, attributes, anonymousClientId, release, osVersion, options, locale, userInfo);
    }

    /**
     * Returns null without contacting the service, so callers must handle a null response.
     */
    public MWAEnableHostedLicenseManagementResponse enableHostedLicenseManagement(String email,
                                                                                  String firstName,
                                                                                  String lastName,
                                                                                  ArrayOfString passwords,
                                                                                  String locale,
                                                                                  String userInfo) throws RemoteException {
        return null;
    }

    /**
     * Returns null without contacting the service, so callers must handle a null response.
     */
    public MWAActivateResponse activateOther(String token,
                                             String otherToken,
                                             String otherEmail,
                                             String activationKey,
                                             ArrayOfString lockingTypes,
                                             MWAMachineAttribute[] attributes,
                                             String hostname,
                                             String release,
                                             String osVersion,
                                             String[] options,
                                             String locale,
                                             String userInfo) throws RemoteException {
        return null;
    }

    public MWAValidateResponse validate(String password, String release, int options, MWAMachineAttribute[] attributes, String locale, String email) throws RemoteException {
        return this.getInner().validate(password, release, options, attributes, locale, email);
    }

    public MWAAssociateResponse associateSelf(String token, String activationKey, String locale, String release, String clientString) throws RemoteException {
        return this.getInner().associateSelf(token, activationKey, locale, release, clientString);
    }

    /**
     * Builds a fresh stub for every ping, replacing the cached one, so endpoint and proxy settings
     * are read again.
     */
    public String ping(String clientInfo) throws RemoteException {
        return this.getNewInner().ping(clientInfo);
    }

    /**
     * Returns null without contacting the service, so callers must handle a null response.
     */
    public MWAGetEntitlementsResponse getEntitlementByControllingProductAndActivationKey(String token,
                                                                                         ArrayOfString products,
                                                                                         String activationKey,
                                                                                         String release,
                                                                                         String locale,
                                                                                         String userInfo)
            throws RemoteException {
        return null;
    }

    public MWAGetEntitlementResponse getEntitlementById(String token, String entitlementId, String release, String locale, String userInfo) throws RemoteException {
        return this.getInner().getEntitlementById(token, entitlementId, release, locale, userInfo);
    }

    public MWAGetPeopleResponse getPeopleByEntitlementId(String token, int entitlementId, int pageIndex, int pageSize, String locale, String userInfo) throws RemoteException {
        return this.getInner().getPeopleByEntitlementId(token, entitlementId, pageIndex, pageSize, locale, userInfo);
    }

    public MWACreateProfileResponse createProfile(String firstName, String lastName, String email, String password, String passwordAgain, String locale, String userInfo) throws RemoteException {
        return this.getInner().createProfile(firstName, lastName, email, password, passwordAgain, locale, userInfo);
    }

    /**
     * Returns null without contacting the service, so callers must handle a null response.
     */
    public MWAGetLicenseManagementTypesResponse getLicenseManagementTypes(String token, int entitlementId, String locale, String userInfo)
            throws RemoteException {
        return null;
    }

    public MWAAssociateResponse associateUser(String token, String userName, String activationKey, String locale, String userInfo) throws RemoteException {
        return this.getInner().associateUser(token, userName, activationKey, locale, userInfo);
    }

    public MWAGetEntitlementsResponse getAllEntitlementsByControllingProduct(String token, ArrayOfString products, String release, String locale, String userInfo) throws RemoteException {
        return this.getInner().getAllEntitlementsByControllingProduct(token, products, release, locale, userInfo);
    }

    /**
     * Returns null without contacting the service, so callers must handle a null response.
     */
    public MWAGetEntitlementsResponse getEntitlementsByControllingProduct(String token,
                                                                          ArrayOfString products,
                                                                          String release,
                                                                          String locale,
                                                                          String userInfo) throws RemoteException {
        return null;
    }

    public MWADeactivateResponse deactivateByEntitlementId(String entitlementId, String release, int options, MWAMachineAttribute[] attributes, String locale, String password) throws RemoteException {
        return this.getInner().deactivateByEntitlementId(entitlementId, release, options, attributes, locale, password);
    }

    public MWAGenerateEntitlementResponse generateEntitlement(String token, String activationKey, String release, String[] products, String locale, String userInfo) throws RemoteException {
        return this.getInner().generateEntitlement(token, activationKey, release, products, locale, userInfo);
    }

    public MWACanActivateResponse canActivate(String token, String activationKey, String release, String locale, String userInfo) throws RemoteException {
        return this.getInner().canActivate(token, activationKey, release, locale, userInfo);
    }

    public MWAGetEntitlementsResponse getEntitlements(String token, String release, String locale, String userInfo) throws RemoteException {
        return this.getInner().getEntitlements(token, release, locale, userInfo);
    }

    public MWARefreshRightsResponse refreshRightsByEntitlementId(String password, String release, int options, MWAMachineAttribute[] attributes, String locale, String email) throws RemoteException {
        return this.getInner().refreshRightsByEntitlementId(password, release, options, attributes, locale, email);
    }

    public MWAValidateResponse validateByEntitlementId(String password, String release, int options, MWAMachineAttribute[] attributes, String locale, String email) throws RemoteException {
        return this.getInner().validateByEntitlementId(password, release, options, attributes, locale, email);
    }

    /**
     * Arguments are passed through in the same order they arrive.
     */
    public MWAActivateResponse activateSelf(String token, String email, String password, ArrayOfString lockingTypes, MWAMachineAttribute[] attributes, String hostname, String release, String osVersion, String[] options, String locale, String activationKey) throws RemoteException {
        return this.getInner().activateSelf(token, email, password, lockingTypes, attributes, hostname, release, osVersion, options, locale, activationKey);
    }
}
