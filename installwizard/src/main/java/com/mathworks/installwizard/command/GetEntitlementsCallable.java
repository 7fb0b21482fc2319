package com.mathworks.installwizard.command;

import com.mathworks.internal.mwaws.client.v6.ActivationService;
import com.mathworks.internal.mwaws.client.v6.ArrayOfMWMessage;
import com.mathworks.internal.mwaws.client.v6.ArrayOfString;
import com.mathworks.internal.mwaws.client.v6.MWAEntitlement;
import com.mathworks.internal.mwaws.client.v6.MWAGetEntitlementsResponse;
import com.mathworks.internal.mwaws.client.v6.MWMessage;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.WizardUI;

import java.rmi.RemoteException;

/**
 * Asks the activation service for the account's entitlements to the controlling products. There
 * is no sign-in service: the login's password goes as the token, its email as the user info.
 */
final class GetEntitlementsCallable extends AbstractGetEntitlementsCallable {
    private final ActivationService activationService;
    private final ArrayOfString controllingProducts;
    private final Model<String> token;
    private final Model<String> email;
    private final Model<MWAEntitlement[]> entitlements;

    GetEntitlementsCallable(final WizardUI ui, final ExceptionHandler eh, final String clientString, final String slmLogPath,
                            final ActivationService activationService, final ArrayOfString controllingProducts,
                            final Model<String> token, final Model<String> email, final Model<MWAEntitlement[]> entitlements) {
        super(ui, eh, clientString, slmLogPath);
        this.activationService = activationService;
        this.controllingProducts = controllingProducts;
        this.token = token;
        this.email = email;
        this.entitlements = entitlements;
    }

    @Override
    protected boolean shouldDisplayError(final MWMessage message) {
        // Every message the service returns is shown; none is filtered out.
        return true;
    }

    @Override
    protected MWAGetEntitlementsResponse doCall(final String locale, final String client, final String release)
            throws RemoteException {
        // The login's password goes first as the token and its email last as the user info. The
        // release and locale come from the base class.
        return activationService.getAllEntitlementsByControllingProduct(token.get(), controllingProducts, release, locale,
                email.get());
    }

    @Override
    protected int getResult(final MWAGetEntitlementsResponse response) {
        return response.getResult();
    }

    @Override
    protected MWMessage[] getMessages(final MWAGetEntitlementsResponse response) {
        final ArrayOfMWMessage messages = response.getMessages();
        // A response without messages gives an empty array, never null, so callers can loop
        // without checking.
        return messages == null || messages.getMessage() == null ? new MWMessage[0] : messages.getMessage();
    }

    @Override
    protected void apply(final MWAGetEntitlementsResponse response) {
        // No entitlements are stored as an empty array, so readers of the model get no null from
        // this call.
        entitlements.set(response.getEntitlements() == null ? new MWAEntitlement[0] : response.getEntitlements());
    }
}
