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
    public MWARefreshRightsResponse refreshRights(String login, String password, int version, MWAMachineAttribute[] attribs, String netlicPath, String testOpts) throws RemoteException {
        return this.getInner().refreshRights(login, password, version, attribs, netlicPath, testOpts);
    }

    public MWAGetEntitlementsResponse getEntitlementByActivationKey(String login, String password, String entitlementId, String filter, String testOpts) throws RemoteException {
        return this.getInner().getEntitlementByActivationKey(login, password, entitlementId, filter, testOpts);
    }

    public MWAProfileResponse createProfileForOther(String licenseNumber, String email, String firstName, String lastName, String testOpts, String releaseName, String options) throws RemoteException {
        return this.getInner().createProfileForOther(licenseNumber, email, firstName, lastName, testOpts, releaseName, options);
    }

    public MWAGetEntitlementsResponse getAllEntitlementByControllingProductAndActivationKey(String licenseNumber, ArrayOfString entitlementTypes, String testOpts, String releaseName, String testOpts2, String releaseName2) throws RemoteException {
        return this.getInner().getAllEntitlementByControllingProductAndActivationKey(licenseNumber, entitlementTypes, testOpts, releaseName, testOpts2, releaseName2);
    }

    public MWADeactivateResponse deactivate(String login, String password, int version, MWAMachineAttribute[] attribs, String netlicPath, String testOpts) throws RemoteException {
        return this.getInner().deactivate(login, password, version, attribs, netlicPath, testOpts);
    }

    public MWAActivateResponse activateAnon(String licenseNumber, MWAMachineAttribute[] attribs, String releaseName, String netlicPath, String entitlementId, String[] features, String clientString, String testOpts) throws RemoteException {
        return this.getInner().activateAnon(licenseNumber, attribs, releaseName, netlicPath, entitlementId, features, clientString, testOpts);
    }

    /**
     * Returns null without contacting the service, so callers must handle a null response.
     */
    public MWAEnableHostedLicenseManagementResponse enableHostedLicenseManagement(String login,
                                                                                  String password,
                                                                                  String entitlementId,
                                                                                  ArrayOfString productIds,
                                                                                  String releaseName,
                                                                                  String testOpts) throws RemoteException {
        return null;
    }

    /**
     * Returns null without contacting the service, so callers must handle a null response.
     */
    public MWAActivateResponse activateOther(String login,
                                             String password,
                                             String licenseNumber,
                                             String email,
                                             ArrayOfString productIds,
                                             MWAMachineAttribute[] attributes,
                                             String netlicPath,
                                             String entitlementId,
                                             String releaseName,
                                             String[] features,
                                             String clientString,
                                             String testOpts) throws RemoteException {
        return null;
    }

    public MWAValidateResponse validate(String login, String password, int version, MWAMachineAttribute[] attribs, String netlicPath, String testOpts) throws RemoteException {
        return this.getInner().validate(login, password, version, attribs, netlicPath, testOpts);
    }

    public MWAAssociateResponse associateSelf(String login, String password, String netlicPath, String entitlementId, String releaseName) throws RemoteException {
        return this.getInner().associateSelf(login, password, netlicPath, entitlementId, releaseName);
    }

    /**
     * Builds a fresh stub for every ping, replacing the cached one, so endpoint and proxy settings
     * are read again.
     */
    public String ping(String message) throws RemoteException {
        return this.getNewInner().ping(message);
    }

    /**
     * Returns null without contacting the service, so callers must handle a null response.
     */
    public MWAGetEntitlementsResponse getEntitlementByControllingProductAndActivationKey(String login,
                                                                                         ArrayOfString productIds,
                                                                                         String activationKey,
                                                                                         String filter,
                                                                                         String releaseName,
                                                                                         String testOpts)
            throws RemoteException {
        return null;
    }

    public MWAGetEntitlementResponse getEntitlementById(String licenseNumber, String entitlementType, String releaseName, String filter, String testOpts) throws RemoteException {
        return this.getInner().getEntitlementById(licenseNumber, entitlementType, releaseName, filter, testOpts);
    }

    public MWAGetPeopleResponse getPeopleByEntitlementId(String entitlementType, int person, int pageIndex, int pageSize, String releaseName, String testOpts) throws RemoteException {
        return this.getInner().getPeopleByEntitlementId(entitlementType, person, pageIndex, pageSize, releaseName, testOpts);
    }

    public MWACreateProfileResponse createProfile(String licenseNumber, String email, String firstName, String lastName, String testOpts, String releaseName, String options) throws RemoteException {
        return this.getInner().createProfile(licenseNumber, email, firstName, lastName, testOpts, releaseName, options);
    }

    /**
     * Returns null without contacting the service, so callers must handle a null response.
     */
    public MWAGetLicenseManagementTypesResponse getLicenseManagementTypes(String login, int version, String releaseName, String testOpts)
            throws RemoteException {
        return null;
    }

    public MWAAssociateResponse associateUser(String licenseNumber, String password, String license, String entitlement, String testOpts) throws RemoteException {
        return this.getInner().associateUser(licenseNumber, password, license, entitlement, testOpts);
    }

    public MWAGetEntitlementsResponse getAllEntitlementsByControllingProduct(String licenseNumber, ArrayOfString productIds, String email, String releaseName, String testOpts) throws RemoteException {
        return this.getInner().getAllEntitlementsByControllingProduct(licenseNumber, productIds, email, releaseName, testOpts);
    }

    /**
     * Returns null without contacting the service, so callers must handle a null response.
     */
    public MWAGetEntitlementsResponse getEntitlementsByControllingProduct(String login,
                                                                          ArrayOfString productIds,
                                                                          String filter,
                                                                          String releaseName,
                                                                          String testOpts) throws RemoteException {
        return null;
    }

    public MWADeactivateResponse deactivateByEntitlementId(String licenseNumber, String email, int version, MWAMachineAttribute[] attribs, String entitlementType, String testOpts) throws RemoteException {
        return this.getInner().deactivateByEntitlementId(licenseNumber, email, version, attribs, entitlementType, testOpts);
    }

    public MWAGenerateEntitlementResponse generateEntitlement(String licenseNumber, String testOpts, String releaseName, String[] features, String clientString, String options) throws RemoteException {
        return this.getInner().generateEntitlement(licenseNumber, testOpts, releaseName, features, clientString, options);
    }

    public MWACanActivateResponse canActivate(String licenseNumber, String testOpts, String releaseName, String filter, String options) throws RemoteException {
        return this.getInner().canActivate(licenseNumber, testOpts, releaseName, filter, options);
    }

    public MWAGetEntitlementsResponse getEntitlements(String licenseNumber, String releaseName, String filter, String options) throws RemoteException {
        return this.getInner().getEntitlements(licenseNumber, releaseName, filter, options);
    }

    public MWARefreshRightsResponse refreshRightsByEntitlementId(String licenseNumber, String email, int version, MWAMachineAttribute[] attribs, String netlicPath, String testOpts) throws RemoteException {
        return this.getInner().refreshRightsByEntitlementId(licenseNumber, email, version, attribs, netlicPath, testOpts);
    }

    public MWAValidateResponse validateByEntitlementId(String licenseNumber, String email, int version, MWAMachineAttribute[] attribs, String netlicPath, String testOpts) throws RemoteException {
        return this.getInner().validateByEntitlementId(licenseNumber, email, version, attribs, netlicPath, testOpts);
    }

    /**
     * Arguments are passed through in the same order they arrive; the parameter names do not match
     * their types, so the positions must be kept unchanged.
     */
    public MWAActivateResponse activateSelf(String licenseNumber, String email, String firstName, ArrayOfString lastName, MWAMachineAttribute[] testOpts, String attribs, String netlicPath, String entitlementType, String[] releaseName, String testOpts2, String releaseName2) throws RemoteException {
        return this.getInner().activateSelf(licenseNumber, email, firstName, lastName, testOpts, attribs, netlicPath, entitlementType, releaseName, testOpts2, releaseName2);
    }
}
