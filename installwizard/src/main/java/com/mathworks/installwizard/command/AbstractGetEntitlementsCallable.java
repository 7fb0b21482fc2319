/*
 * Fixes the base web-service callable to entitlement responses with MWMessage items, and turns
 * each message into a code and description pair that the base class's showError formats into its
 * error dialog.
 */
package com.mathworks.installwizard.command;

import com.mathworks.internal.mwaws.client.v6.MWAGetEntitlementsResponse;
import com.mathworks.internal.mwaws.client.v6.MWMessage;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ui.WizardUI;

abstract class AbstractGetEntitlementsCallable extends AbstractWebServiceCallable<MWAGetEntitlementsResponse, MWMessage> {
    AbstractGetEntitlementsCallable(WizardUI ui, ExceptionHandler eh, String clientString, String slmLicensingLogPath) {
        super(ui, eh, clientString, slmLicensingLogPath);
    }

    @Override
    protected final Object[] getErrorArguments(MWMessage message) {
        return new Object[]{message.getCode(), message.getDescription()};
    }
}
