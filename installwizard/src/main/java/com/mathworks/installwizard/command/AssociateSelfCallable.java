/*
 * Associates the security token with an activation key through the activation service, run by the
 * base class's call(), which checks messages and result before apply. doCall sends both model
 * values with the locale and client string. A RemoteException is logged and replaced by a response
 * with result -1 and no messages, so processResponse shows the unknown-error dialog and call()
 * returns false without reaching the exception handler. A successful association needs no
 * follow-up work.
 */
package com.mathworks.installwizard.command;

import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.internal.mwaws.client.v6.ActivationService;
import com.mathworks.internal.mwaws.client.v6.ArrayOfMWMessage;
import com.mathworks.internal.mwaws.client.v6.MWAAssociateResponse;
import com.mathworks.internal.mwaws.client.v6.MWMessage;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.WizardUI;

import java.rmi.RemoteException;

final class AssociateSelfCallable extends AbstractWebServiceCallable<MWAAssociateResponse, MWMessage> {
    private final static MWMessage[] EMPTY_MESSAGE_ARRAY = new MWMessage[0];
    private final static ArrayOfMWMessage NO_MESSAGES = new ArrayOfMWMessage();
    private final Model<String> token;
    private final Model<String> activationKey;
    private final ActivationService activationService;
    private AppLogger logger;

    AssociateSelfCallable(WizardUI ui, ExceptionHandler eh, String clientString, ActivationService activationService, Model<String> token, Model<String> activationKey, AppLogger logger, String slmLogPath) {
        super(ui, eh, clientString, slmLogPath);
        this.token = token;
        this.activationKey = activationKey;
        this.activationService = activationService;
        this.logger = logger;
    }

    @Override
    protected void apply(MWAAssociateResponse response) {
        // do nothing
    }

    @Override
    protected boolean shouldDisplayError(MWMessage message) {
        // Every message gets its own error dialog, and showing one marks an error as displayed, so
        // the unknown-error fallback is skipped.
        return true;
    }

    @Override
    protected int getResult(MWAAssociateResponse response) {
        return response.getResult();
    }

    @Override
    protected MWMessage[] getMessages(MWAAssociateResponse response) {
        // Either the wrapper or its inner array may be null; both cases return the shared empty
        // array so the base loop never gets null.
        final ArrayOfMWMessage messages = response.getMessages();
        if (messages != null) {
            final MWMessage[] message = messages.getMessage();
            if (message == null) {
                return EMPTY_MESSAGE_ARRAY;
            } else {
                return message;
            }
        } else {
            return EMPTY_MESSAGE_ARRAY;
        }
    }

    @Override
    protected MWAAssociateResponse doCall(String locale, String client, String release) {
        try {
            return activationService.associateSelf(token.get(), activationKey.get(), locale, "", client);
        } catch (RemoteException e) {
            logger.logMsg(e.getMessage());
            MWAAssociateResponse response = new MWAAssociateResponse();
            response.setResult(-1);
            response.setMessages(NO_MESSAGES);
            return response;
        }
    }

    @Override
    protected Object[] getErrorArguments(MWMessage message) {
        return new Object[]{message.getCode(), message.getDescription()};
    }

}
