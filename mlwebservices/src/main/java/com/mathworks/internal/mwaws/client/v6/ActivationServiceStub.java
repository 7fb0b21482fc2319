package com.mathworks.internal.mwaws.client.v6;

import com.mathworks.mlwebservices.WSEndPoints;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.description.TransportOutDescription;
import org.apache.axis2.transport.http.impl.httpclient4.HTTPClient4TransportSender;

/**
 * Axis2 client of the activation service: each operation is sent as a SOAP request to the endpoint
 * and its answer read into the response bean. A SOAP fault comes back as an AxisFault.
 */
public class ActivationServiceStub extends Stub implements ActivationService {
    /**
     * Name lists shared by several operations. BeanXml.request pairs names with values by
     * position, so each list must keep the order of the values passed with it; a reordered list
     * still compiles but sends values under the wrong element names.
     */
    private static final String TOKEN_QUERY = "token,products,release,locale,userInfo";
    private static final String VALIDATION = "password,release,options,attributes,locale,email";
    private static final String PROFILE = "firstName,lastName,email,password,passwordAgain,locale,userInfo";

    /**
     * Uses the endpoint WSEndPoints gives; like the other constructor it throws AxisFault if the
     * client cannot be built.
     */
    public ActivationServiceStub() throws AxisFault {
        this(WSEndPoints.getActivationServiceEndPoint());
    }

    public ActivationServiceStub(final String endpoint) throws AxisFault {
        // An empty context has no transports of its own, so each scheme the endpoint may use is
        // registered below; a URL with any other scheme has no sender.
        final ConfigurationContext context = ConfigurationContextFactory.createEmptyConfigurationContext();
        for (final String scheme : new String[]{"http", "https"}) {
            final TransportOutDescription transport = new TransportOutDescription(scheme);
            transport.setSender(new HTTPClient4TransportSender());
            // The sender is initialised against this context before registration, so it is ready
            // on the first call.
            transport.getSender().init(context, transport);
            context.getAxisConfiguration().addTransportOut(transport);
        }
        // No service description is given, so sendReceive uses the client's anonymous out-in
        // operation; the request element itself carries the operation name.
        _serviceClient = new ServiceClient(context, null);
        _serviceClient.getOptions().setTo(new EndpointReference(endpoint));
        // Axis2 reads the whole response before releasing the connection after each sendReceive,
        // so the returned element stays usable and no separate cleanup call is needed.
        _serviceClient.getOptions().setCallTransportCleanup(true);
    }

    /**
     * Sends one operation and reads the answer into responseType. names must have at least as many
     * comma-separated entries as values, or request throws ArrayIndexOutOfBoundsException; surplus
     * names are ignored.
     */
    private <T> T call(final Class<T> responseType, final String operation, final String names, final Object... values) throws RemoteException {
        // sendReceive returns the first element of the response body, whose children BeanXml.read
        // matches to the bean's fields by local name.
        return BeanXml.read(_serviceClient.sendReceive(BeanXml.request(operation, names, values)), responseType);
    }

    public String ping(final String clientInfo) throws RemoteException {
        // ping returns the text of the first child of the response element rather than a bean; a
        // response with no child element fails here with NullPointerException.
        return _serviceClient.sendReceive(BeanXml.request("ping", "clientInfo", clientInfo)).getFirstElement().getText();
    }

    public MWAGetEntitlementsResponse getEntitlements(final String token, final String release, final String locale, final String userInfo) throws RemoteException {
        return call(MWAGetEntitlementsResponse.class, "getEntitlements", "token,release,locale,userInfo", token, release, locale, userInfo);
    }

    public MWAGetEntitlementsResponse getEntitlementByActivationKey(final String token, final String activationKey, final String release, final String locale, final String userInfo) throws RemoteException {
        return call(MWAGetEntitlementsResponse.class, "getEntitlementByActivationKey", "token,activationKey,release,locale,userInfo", token, activationKey, release, locale, userInfo);
    }

    public MWAGetEntitlementResponse getEntitlementById(final String token, final String entitlementId, final String release, final String locale, final String userInfo) throws RemoteException {
        return call(MWAGetEntitlementResponse.class, "getEntitlementById", "token,entitlementId,release,locale,userInfo", token, entitlementId, release, locale, userInfo);
    }

    public MWAGetEntitlementsResponse getEntitlementsByControllingProduct(final String token, final ArrayOfString products, final String release, final String locale, final String userInfo) throws RemoteException {
        return call(MWAGetEntitlementsResponse.class, "getEntitlementsByControllingProduct", TOKEN_QUERY, token, products, release, locale, userInfo);
    }

    public MWAGetEntitlementsResponse getAllEntitlementsByControllingProduct(final String token, final ArrayOfString products, final String release, final String locale, final String userInfo) throws RemoteException {
        return call(MWAGetEntitlementsResponse.class, "getAllEntitlementsByControllingProduct", TOKEN_QUERY, token, products, release, locale, userInfo);
    }

    public MWAGetEntitlementsResponse getEntitlementByControllingProductAndActivationKey(final String token, final ArrayOfString products, final String activationKey, final String release, final String locale, final String userInfo) throws RemoteException {
        return call(MWAGetEntitlementsResponse.class, "getEntitlementByControllingProductAndActivationKey", "token,products,activationKey,release,locale,userInfo", token, products, activationKey, release, locale, userInfo);
    }

    public MWAGetEntitlementsResponse getAllEntitlementByControllingProductAndActivationKey(final String token, final ArrayOfString products, final String activationKey, final String release, final String locale, final String userInfo) throws RemoteException {
        return call(MWAGetEntitlementsResponse.class, "getAllEntitlementByControllingProductAndActivationKey", "token,products,activationKey,release,locale,userInfo", token, products, activationKey, release, locale, userInfo);
    }

    public MWACanActivateResponse canActivate(final String token, final String activationKey, final String release, final String locale, final String userInfo) throws RemoteException {
        return call(MWACanActivateResponse.class, "canActivate", "token,activationKey,release,locale,userInfo", token, activationKey, release, locale, userInfo);
    }

    public MWAActivateResponse activateAnon(final String activationKey, final MWAMachineAttribute[] attributes, final String anonymousClientId, final String release, final String osVersion, final String[] options, final String locale, final String userInfo) throws RemoteException {
        // Array arguments become repeated elements, one per entry, with no wrapper; a null or
        // empty array sends none and a null entry is skipped.
        return call(MWAActivateResponse.class, "activateAnon", "activationKey,attributes,anonymousClientId,release,osVersion,options,locale,userInfo", activationKey, attributes, anonymousClientId, release, osVersion, options, locale, userInfo);
    }

    public MWAActivateResponse activateSelf(final String token, final String email, final String password, final ArrayOfString lockingTypes, final MWAMachineAttribute[] attributes, final String hostname, final String release, final String osVersion, final String[] options, final String locale, final String activationKey) throws RemoteException {
        // Eleven names for eleven values; a new parameter needs its name inserted at the same
        // position.
        return call(MWAActivateResponse.class, "activateSelf", "token,email,password,lockingTypes,attributes,hostname,release,osVersion,options,locale,activationKey", token, email, password, lockingTypes, attributes, hostname, release, osVersion, options, locale, activationKey);
    }

    public MWAActivateResponse activateOther(final String token, final String otherToken, final String otherEmail, final String activationKey, final ArrayOfString lockingTypes, final MWAMachineAttribute[] attributes, final String hostname, final String release, final String osVersion, final String[] options, final String locale, final String userInfo) throws RemoteException {
        return call(MWAActivateResponse.class, "activateOther", "token,otherToken,otherEmail,activationKey,lockingTypes,attributes,hostname,release,osVersion,options,locale,userInfo", token, otherToken, otherEmail, activationKey, lockingTypes, attributes, hostname, release, osVersion, options, locale, userInfo);
    }

    public MWAValidateResponse validate(final String password, final String release, final int options, final MWAMachineAttribute[] attributes, final String locale, final String email) throws RemoteException {
        // The int options is boxed to Integer and written as decimal text, so options 3 becomes an
        // options element with text 3.
        return call(MWAValidateResponse.class, "validate", VALIDATION, password, release, options, attributes, locale, email);
    }

    public MWAValidateResponse validateByEntitlementId(final String password, final String release, final int options, final MWAMachineAttribute[] attributes, final String locale, final String email) throws RemoteException {
        // Same name list as validate; only the operation name differs.
        return call(MWAValidateResponse.class, "validateByEntitlementId", VALIDATION, password, release, options, attributes, locale, email);
    }

    public MWARefreshRightsResponse refreshRights(final String password, final String release, final int options, final MWAMachineAttribute[] attributes, final String locale, final String email) throws RemoteException {
        return call(MWARefreshRightsResponse.class, "refreshRights", VALIDATION, password, release, options, attributes, locale, email);
    }

    public MWARefreshRightsResponse refreshRightsByEntitlementId(final String password, final String release, final int options, final MWAMachineAttribute[] attributes, final String locale, final String email) throws RemoteException {
        return call(MWARefreshRightsResponse.class, "refreshRightsByEntitlementId", VALIDATION, password, release, options, attributes, locale, email);
    }

    public MWADeactivateResponse deactivate(final String activationKey, final String release, final int options, final MWAMachineAttribute[] attributes, final String locale, final String password) throws RemoteException {
        // attributes is an array, sent as one attributes element per machine attribute in array
        // order.
        return call(MWADeactivateResponse.class, "deactivate", "activationKey,release,options,attributes,locale,password", activationKey, release, options, attributes, locale, password);
    }

    public MWADeactivateResponse deactivateByEntitlementId(final String entitlementId, final String release, final int options, final MWAMachineAttribute[] attributes, final String locale, final String password) throws RemoteException {
        return call(MWADeactivateResponse.class, "deactivateByEntitlementId", "entitlementId,release,options,attributes,locale,password", entitlementId, release, options, attributes, locale, password);
    }

    public MWAAssociateResponse associateSelf(final String token, final String activationKey, final String locale, final String release, final String clientString) throws RemoteException {
        // The name list follows this method's order, locale before release, which differs from
        // most other operations.
        return call(MWAAssociateResponse.class, "associateSelf", "token,activationKey,locale,release,clientString", token, activationKey, locale, release, clientString);
    }

    public MWAAssociateResponse associateUser(final String token, final String userName, final String activationKey, final String locale, final String userInfo) throws RemoteException {
        return call(MWAAssociateResponse.class, "associateUser", "token,userName,activationKey,locale,userInfo", token, userName, activationKey, locale, userInfo);
    }

    public MWACreateProfileResponse createProfile(final String firstName, final String lastName, final String email, final String password, final String passwordAgain, final String locale, final String userInfo) throws RemoteException {
        return call(MWACreateProfileResponse.class, "createProfile", PROFILE, firstName, lastName, email, password, passwordAgain, locale, userInfo);
    }

    public MWAProfileResponse createProfileForOther(final String firstName, final String lastName, final String email, final String password, final String passwordAgain, final String locale, final String userInfo) throws RemoteException {
        // Same request shape as createProfile, but the answer is read into MWAProfileResponse.
        return call(MWAProfileResponse.class, "createProfileForOther", PROFILE, firstName, lastName, email, password, passwordAgain, locale, userInfo);
    }

    public MWAGetPeopleResponse getPeopleByEntitlementId(final String token, final int entitlementId, final int pageIndex, final int pageSize, final String locale, final String userInfo) throws RemoteException {
        // The three ints are sent as decimal text; pageIndex 0 and pageSize 25 become pageIndex
        // and pageSize elements with texts 0 and 25.
        return call(MWAGetPeopleResponse.class, "getPeopleByEntitlementId", "token,entitlementId,pageIndex,pageSize,locale,userInfo", token, entitlementId, pageIndex, pageSize, locale, userInfo);
    }

    public MWAGetLicenseManagementTypesResponse getLicenseManagementTypes(final String token, final int entitlementId, final String locale, final String userInfo) throws RemoteException {
        return call(MWAGetLicenseManagementTypesResponse.class, "getLicenseManagementTypes", "token,entitlementId,locale,userInfo", token, entitlementId, locale, userInfo);
    }

    public MWAEnableHostedLicenseManagementResponse enableHostedLicenseManagement(final String email, final String firstName, final String lastName, final ArrayOfString passwords, final String locale, final String userInfo) throws RemoteException {
        // passwords is an ArrayOfString bean, so it goes out as one passwords element holding an
        // item element per entry.
        return call(MWAEnableHostedLicenseManagementResponse.class, "enableHostedLicenseManagement", "email,firstName,lastName,passwords,locale,userInfo", email, firstName, lastName, passwords, locale, userInfo);
    }

    public MWAGenerateEntitlementResponse generateEntitlement(final String token, final String activationKey, final String release, final String[] products, final String locale, final String userInfo) throws RemoteException {
        // products here is a plain String array, so it goes out as repeated products elements with
        // no item wrapper, unlike the ArrayOfString arguments elsewhere.
        return call(MWAGenerateEntitlementResponse.class, "generateEntitlement", "token,activationKey,release,products,locale,userInfo", token, activationKey, release, products, locale, userInfo);
    }
}
