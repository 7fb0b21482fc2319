package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v6.ActivationServiceStub;
import com.mathworks.internal.mwaws.client.v6.MWADeactivateResponse;
import com.mathworks.internal.mwaws.client.v6.MWAMachineAttribute;
import com.mathworks.internal.mwaws.client.v6.MWARefreshRightsResponse;
import com.mathworks.internal.mwaws.client.v6.MWAValidateResponse;
import com.mathworks.webproxy.ProxyConfiguration;

import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Every request method goes through the stub set by BindingThread and must be called only after
 * isConnected returns true.
 */
public class DefaultValidationService extends DefaultService implements ValidationService {

    private ActivationServiceStub fServiceConnection;
    private final String fRelease;

    public DefaultValidationService(final String aRelease, final ProxyConfiguration proxyConfiguration) {
        super(proxyConfiguration);
        this.fRelease = aRelease;
    }

    public boolean isConnected() {
        return (fServiceConnection != null);
    }

    public void disconnect() {
        // Clearing the stub is all disconnect does; a binding thread that is still running and not
        // cancelled can set it again.
        fServiceConnection = null;
    }

    public WSSwingWorker getBindingThread(final String clientInfo) {
        return new BindingThread(clientInfo);
    }

    public MWAValidateResponse validate(final int options,
                                        final MWAMachineAttribute[] attributes,
                                        final String email,
                                        final String password
    ) throws RemoteException {
        // The default locale is read on every call, so a locale change applies from the next
        // request on.
        final String locale = Locale.getDefault().toString();
        return fServiceConnection.validate(password, fRelease, options, attributes, locale, email);
    }

    public MWARefreshRightsResponse refresh(final int options,
                                            final MWAMachineAttribute[] attributes,
                                            final String email, final String password) throws RemoteException {
        final String locale = Locale.getDefault().toString();
        return fServiceConnection.refreshRights(password, fRelease, options, attributes, locale, email);

    }

    public MWADeactivateResponse deactivate(final String email, final int options, final MWAMachineAttribute[] attributes, final String password, final String activationKey)
            throws RemoteException {
        final String locale = Locale.getDefault().toString();
        return fServiceConnection.deactivate(activationKey, fRelease, options, attributes, locale, password);
    };

    public MWAValidateResponse validateByEntitlementId(final int options,
                                                       final MWAMachineAttribute[] attributes,
                                                       final String email,
                                                       final String password
    ) throws RemoteException {
        final String locale = Locale.getDefault().toString();
        return fServiceConnection.validateByEntitlementId(password, fRelease, options, attributes, locale, email);
    }

    public MWARefreshRightsResponse refreshByEntitlementId(final int options,
                                                           final MWAMachineAttribute[] attributes,
                                                           final String email, final String password) throws RemoteException {
        final String locale = Locale.getDefault().toString();
        return fServiceConnection.refreshRightsByEntitlementId(password, fRelease, options, attributes, locale, email);

    }

    public MWADeactivateResponse deactivateByEntitlementId(final String email, final int options, final MWAMachineAttribute[] attributes, final String password,
                                                           final String entitlmentId)
            throws RemoteException {
        final String locale = Locale.getDefault().toString();
        return fServiceConnection.deactivateByEntitlementId(entitlmentId, fRelease, options, attributes, locale, password);
    };


    private final class BindingThread extends WSSwingWorker {
        private final String clientInfo;

        BindingThread(final String clientString) {
            this.clientInfo = clientString;

        }

        /**
         * A failure while creating, configuring or pinging the stub is swallowed and leaves the
         * stub null, so isConnected reports false instead of the error propagating.
         */
        public void run() {
            ActivationServiceStub stub = null;
            try {
                final String endpoint = getEndpointURL();
                stub = new ActivationServiceStub(endpoint);
                configureOptions(stub);
                // The ping makes the endpoint prove it answers before the stub is published; a
                // stub that cannot ping is discarded.
                stub.ping(clientInfo);

            } catch (Throwable e) {
                stub = null;
            }
            // A cancelled run publishes nothing, not even a working stub, so it cannot overwrite
            // the current connection.
            if (!isCancelled()) {
                fServiceConnection = stub;
            }
        }
    }

    @Override
    public String getDefaultEndpointURL() {
        return WSEndPoints.getActivationServiceEndPoint();
    }

}
