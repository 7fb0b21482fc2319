package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v6.ActivationServiceStub;
import com.mathworks.internal.mwaws.client.v6.ArrayOfString;
import com.mathworks.internal.mwaws.client.v6.MWAActivateResponse;
import com.mathworks.internal.mwaws.client.v6.MWACanActivateResponse;
import com.mathworks.internal.mwaws.client.v6.MWACreateProfileResponse;
import com.mathworks.internal.mwaws.client.v6.MWAEnableHostedLicenseManagementResponse;
import com.mathworks.internal.mwaws.client.v6.MWAGetEntitlementsResponse;
import com.mathworks.internal.mwaws.client.v6.MWAGetLicenseManagementTypesResponse;
import com.mathworks.internal.mwaws.client.v6.MWAGetPeopleResponse;
import com.mathworks.internal.mwaws.client.v6.MWAMachineAttribute;
import com.mathworks.internal.mwaws.client.v6.MWAProfileResponse;
import com.mathworks.webproxy.ProxyConfiguration;

import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Properties;

/**
 * Every call goes through the connection set by a binding thread. Before a ping has succeeded, or
 * after disconnect, that connection is null and calls throw NullPointerException. Each call sends
 * the default locale and the release.
 */
public class DefaultActivationService extends DefaultService implements ActivationService {


    /**
     * Null until a binding thread's ping succeeds. It is written from that worker's thread and
     * read by the callers.
     */
    private com.mathworks.internal.mwaws.client.v6.ActivationService fServiceConnection;

    private final String fOsVer;
    private final String fRelease;
    private final ArrayOfString controllingProducts;

    public DefaultActivationService(final String aRelease,
                                    final String aOsVer,
                                    final Properties props,
                                    final ProxyConfiguration aProxyConfiguration) {
        super(aProxyConfiguration);
        this.fOsVer = aOsVer;
        this.fRelease = aRelease;
        // The controlling products are read once, here. Later changes to props are not seen.
        this.controllingProducts = new ControllingProductProvider().getControllingProducts(props);

    }

    public boolean isConnected() {
        return (fServiceConnection != null);
    }

    public void disconnect() {
        // This only drops the reference. A binding thread still running and not cancelled can set
        // it again.
        fServiceConnection = null;
    }

    public WSSwingWorker getBindingThread(final String clientInfo) {
        return new BindingThread(clientInfo);
    }

    /**
     * Fetches all entitlements for the configured controlling products.
     */
    public MWAGetEntitlementsResponse getEntitlements(final String securityToken, final String userInfo) throws RemoteException {
        final String locale = getLocaleString();
        return fServiceConnection.getAllEntitlementsByControllingProduct(securityToken, controllingProducts, fRelease, locale, userInfo);
    }

    public MWAGetEntitlementsResponse getEntitlementByActivationKey(final String securityToken, final String activationKey, final String userInfo) throws RemoteException {
        final String locale = getLocaleString();
        return fServiceConnection.getAllEntitlementByControllingProductAndActivationKey(securityToken,
                controllingProducts,
                activationKey,
                fRelease,
                locale,
                userInfo
        );
    }

    /**
     * Performs an anonymous activation with the given activation key.
     *
     * @param activationKey  top level activation key.
     */
    public MWAActivateResponse activateAnonymous(final MWAMachineAttribute[] attributes,
                                                 final String activationKey,
                                                 final String anonymousClientId,
                                                 final String[] options,
                                                 final String userInfo
    ) throws RemoteException {

        final String locale = getLocaleString();

        // The service takes the key first, ahead of the attributes, unlike this method's parameter
        // order.
        return fServiceConnection.activateAnon(activationKey, attributes, anonymousClientId, fRelease, fOsVer, options, locale, userInfo);

    }

    public MWAActivateResponse activateAnonymous(final MWAMachineAttribute[] attributes,
                                                 final Account selectedAccount,
                                                 final String anonymousClientId,
                                                 final String[] options,
                                                 final String userInfo
    ) throws RemoteException {
        return activateAnonymous(attributes, selectedAccount.getActivationKey(), anonymousClientId, options, userInfo);

    }

    /**
     * Asks the service whether the account can activate with its activation key.
     */
    public MWACanActivateResponse canActivate(final Account account, final String userInfo) throws RemoteException {
        final String securityToken = account.getSecurityToken();
        // This is the selected entitlement's key, or the account-level key when there is none.
        final String activationKey = account.getActivationKey();
        final String locale = getLocaleString();
        return fServiceConnection.canActivate(securityToken, activationKey, fRelease, locale, userInfo);

    }

    public MWAActivateResponse activateOther(final MWAMachineAttribute[] mwaMachineAttribute,
                                             final Account account,
                                             final Account selectedAccount,
                                             final String hostname,
                                             final String[] options,
                                             final String userInfo) throws RemoteException {
        // The account must have a selected entitlement with a locking type, or this throws
        // NullPointerException. The key is taken from the entitlement with no account-level
        // fallback.
        final InstallerEntitlement selectedEntitlement = account.getSelectedEntitlement();
        final String activationKey = selectedEntitlement.getActivationKey();
        final ArrayOfString lockingTypes = new ArrayOfString();

        lockingTypes.addItem(selectedEntitlement.getSelectedLockingType().getString());
        final String locale = getLocaleString();
        // The other person's user name is sent in the email position.
        final String email = selectedAccount.getUserName();
        final String securityToken = account.getSecurityToken();
        final String otherToken = selectedAccount.getSecurityToken();
        return fServiceConnection.activateOther(securityToken, otherToken, email, activationKey, lockingTypes, mwaMachineAttribute, hostname, fRelease, fOsVer, options, locale, userInfo);

    }

    public MWAActivateResponse activateSelf(final MWAMachineAttribute[] mwaMachineAttribute,
                                            final String securityToken,
                                            final String hostname,
                                            final String[] options,
                                            final String activationKey,
                                            final String email,
                                            final String password,
                                            final String lockingType
    ) throws RemoteException {
        final String locale = getLocaleString();
        final ArrayOfString lockingTypes = new ArrayOfString();
        lockingTypes.addItem(lockingType);
        // The activation key is passed in the last position, where the other calls pass userInfo.
        return fServiceConnection.activateSelf(securityToken, email, password, lockingTypes, mwaMachineAttribute, hostname, fRelease, fOsVer, options, locale, activationKey);

    }

    public MWACreateProfileResponse createProfileForSelf(final String firstName, final String lastName, final String emailAddress,
                                                         final String password, final String reEnteredPassword, final String userInfo) throws RemoteException {
        final String locale = getLocaleString();
        return fServiceConnection.createProfile(firstName, lastName, emailAddress, password, reEnteredPassword, locale, userInfo);

    }

    public MWAProfileResponse createProfileForOther(final String firstName, final String lastName, final String emailAddress,
                                                    final String password, final String reEnteredPassword, final String userInfo) throws RemoteException {
        final String locale = getLocaleString();
        return fServiceConnection.createProfileForOther(firstName, lastName, emailAddress, password, reEnteredPassword, locale, userInfo);

    }

    public MWAGetPeopleResponse getPeople(final Account account, final String userInfo) throws RemoteException {
        final String locale = getLocaleString();
        final String securityToken = account.getSecurityToken();
        final InstallerEntitlement selectedEntitlement = account.getSelectedEntitlement();
        // Ids are strings here, but the service takes an int. For example "12345" becomes 12345,
        // and a non-numeric id throws NumberFormatException. With no selected entitlement, this
        // throws NullPointerException.
        final int entitlementID = Integer.parseInt(selectedEntitlement.getId());
        return fServiceConnection.getPeopleByEntitlementId(securityToken, entitlementID, 1, 1, locale, userInfo);
    }


    public MWAGetLicenseManagementTypesResponse getLicenseManagementTypes(final String entitlementID, final String securityToken, final String activationKey, final String userInfo) throws RemoteException {
        final String locale = getLocaleString();
        // Same parsing as getPeople: a non-numeric id throws NumberFormatException before any
        // request is made.
        return fServiceConnection.getLicenseManagementTypes(securityToken, Integer.parseInt(entitlementID), locale, userInfo);

    }

    @Override
    public MWAEnableHostedLicenseManagementResponse activateINUManaged(final String emailAddress, final String firstName, final String lastName, final String password, final String confirmedPassword, final String userInfo) throws RemoteException {
        final String locale = getLocaleString();
        ArrayOfString passwords = new ArrayOfString();
        // The order matters: password first, then the confirmation.
        passwords.addItem(password);
        passwords.addItem(confirmedPassword);
        return fServiceConnection.enableHostedLicenseManagement(emailAddress, firstName, lastName, passwords, locale, userInfo);
    }

    private static String getLocaleString() {
        // The Locale's toString form, for example "en_US".
        return Locale.getDefault().toString();
    }

    private final class BindingThread extends WSSwingWorker {
        private final String clientInfo;

        BindingThread(final String clientString) {
            this.clientInfo = clientString;
        }

        /**
         * Any failure, errors included, leaves the stub null. A failed ping therefore clears an
         * earlier connection unless the worker was cancelled.
         */
        public void run() {
            ActivationServiceStub stub = null;
            try {
                final String endpoint = getEndpointURL();
                stub = new ActivationServiceStub(endpoint);
                configureOptions(stub);
                // The stub is published only after the service has answered this ping.
                stub.ping(clientInfo);
            } catch (Throwable e) {
                stub = null;
            }
            // A cancelled (interrupted) worker publishes nothing, which leaves any earlier
            // connection in place.
            if (!isCancelled()) {
                fServiceConnection = stub;
            }
        }
    }

    @Override public String getDefaultEndpointURL() {
        // MW_MWAWS_SERVICE, when set and non-empty, overrides this.
        return WSEndPoints.getActivationServiceEndPoint();
    }
}
