/*
 * Asks the download service for release data tied to the current entitlement and architecture. It
 * then decides whether update checking stays on, and wraps the validated FIK so installing updated
 * products is limited to what the account is entitled to. doCall turns any Throwable into an empty
 * response with result -1. Since getResult counts the service result only when some message has
 * severity 1, that response passes processResponse and reaches apply with empty arrays, which
 * turns update checking off and leaves the FIK unwrapped. Severity-1 messages are shown under the
 * login-check title instead of the generic error dialog.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.Product;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.VersionUtils;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.internal.dws.client.DownloadService;
import com.mathworks.internal.dws.client.EntitledProduct;
import com.mathworks.internal.dws.client.GetReleaseDataRequest;
import com.mathworks.internal.dws.client.GetReleaseDataReturn;
import com.mathworks.internal.dws.client.MWMessage;
import com.mathworks.internal.dws.client.ReleaseData;
import com.mathworks.internal.mwaws.client.v6.MWAEntitlement;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.WizardUI;

import java.io.IOException;
import java.util.Arrays;

final class CheckForUpdatesCallable extends AbstractWebServiceCallable<GetReleaseDataReturn, MWMessage> {
    private final static MWMessage[] EMPTY_MESSAGE_ARRAY = new MWMessage[0];
    private final static ReleaseData[] NO_RELEASE_DATA = new ReleaseData[0];
    private final static EntitledProduct[] NO_ENTITLED_PRODUCTS = new EntitledProduct[0];
    private final static MWMessage[] NO_MESSAGES = new MWMessage[0];

    private final WizardUI wizardUI;
    private final String arch;
    private final DownloadService downloadService;
    private final Model<String> securityToken;
    private final Model<MWAEntitlement> entitlement;
    private final Model<Boolean> checkForUpdatesSwitch;
    private final Model<Boolean> getUpdatesSwitch;
    private final Model<ReleaseData[]> releaseDataModel;
    private final Model<ValidatedFik> validatedFikModel;
    private final AppLogger logger;

    CheckForUpdatesCallable(
            WizardUI wizardUI,
            ExceptionHandler exceptionHandler,
            String clientString,
            DownloadService downloadService,
            String arch,
            Model<String> securityToken,
            Model<MWAEntitlement> entitlement,
            Model<Boolean> checkForUpdatesSwitch,
            Model<Boolean> getUpdatesSwitch,
            Model<ReleaseData[]> releaseDataModel,
            Model<ValidatedFik> validatedFikModel,
            AppLogger logger,
            String slmLogPath) {
        super(wizardUI, exceptionHandler, clientString, slmLogPath);
        this.wizardUI = wizardUI;
        this.arch = arch;
        this.downloadService = downloadService;
        this.securityToken = securityToken;
        this.entitlement = entitlement;
        this.checkForUpdatesSwitch = checkForUpdatesSwitch;
        this.getUpdatesSwitch = getUpdatesSwitch;
        this.releaseDataModel = releaseDataModel;
        this.validatedFikModel = validatedFikModel;
        this.logger = logger;
    }

    @Override
    protected int getResult(GetReleaseDataReturn grdr) {
        int result = 0;

        // Result stays 0 unless a message has severity 1. For example, a return with result 5 and
        // only severity-2 messages counts as success, while the same return with one severity-1
        // message yields 5 and call() returns false.
        for (MWMessage message : getMessages(grdr)) {
            if (message.getSeverity() == 1) {
                result = grdr.getResult();
            }
        }
        return result;
    }

    @Override
    protected MWMessage[] getMessages(GetReleaseDataReturn grdr) {
        MWMessage[] messages = grdr.getMessages();
        if (messages == null) {
            return EMPTY_MESSAGE_ARRAY;
        } else {
            return messages;
        }
    }

    @Override
    protected GetReleaseDataReturn doCall(String locale, String clientString, String release) throws IOException {
        try {
            final GetReleaseDataRequest request = new GetReleaseDataRequest();
            request.setLocale(locale);
            request.setRelease(release);
            request.setClientString(clientString);
            request.setArchitecture(arch);
            request.setToken(securityToken.get());
            // A null entitlement throws here and is caught below like any other failure.
            request.setEntitlementId(entitlement.get().getId());
            return downloadService.getReleaseData(request);
        } catch (Throwable e) {
            // The substitute keeps every array non-null so getMessages and apply can use them
            // without checks.
            GetReleaseDataReturn grdr = new GetReleaseDataReturn();
            grdr.setResult(-1);
            grdr.setReleaseData(NO_RELEASE_DATA);
            grdr.setEntitledProducts(NO_ENTITLED_PRODUCTS);
            grdr.setMessages(NO_MESSAGES);
            return grdr;
        }
    }

    @Override
    protected boolean shouldDisplayError(MWMessage message) {
        // No message uses the generic error dialog; severity-1 ones go through
        // showMessageBySeverity instead.
        return false;
    }

    @Override
    protected Object[] getErrorArguments(MWMessage message) {
        return new Object[]{message.getDescription()};
    }

    @Override
    protected void apply(GetReleaseDataReturn grdr) {
        releaseDataModel.set(grdr.getReleaseData());
        // Update checking stays on only when both the entitled products and the release data are
        // non-empty; otherwise the reason is logged.
        if (Arrays.asList(grdr.getEntitledProducts()).isEmpty()) {
            logger.logMsg("Empty EntitledProduct array. Disabling DWS.");
            checkForUpdatesSwitch.set(false);
        } else if (Arrays.asList(grdr.getReleaseData()).isEmpty()) {
            logger.logMsg("Empty ReleaseData array. Disabling DWS.");
            checkForUpdatesSwitch.set(false);
        } else {
            checkForUpdatesSwitch.set(true);
        }
        // Wrapping needs the raw service result 0, not the filtered one. Each such run wraps
        // whatever the model holds, so repeated runs nest wrappers and every layer's checks apply.
        if (grdr.getResult() == 0) {
            validatedFikModel.set(
                    new DWSEnabledValidatedFik(
                            validatedFikModel.get(),
                            grdr.getEntitledProducts()));
        }
    }

    /**
     * Delegates everything to the wrapped FIK except canInstall, and reads the get-updates switch
     * at each call rather than at construction.
     */
    private class DWSEnabledValidatedFik implements ValidatedFik {
        private final ValidatedFik inner;
        private final EntitledProduct[] entitledProducts;

        DWSEnabledValidatedFik(final ValidatedFik inner, final EntitledProduct[] products) {
            this.inner = inner;
            // Cloned so later changes to the response's array do not change the entitlements.
            entitledProducts = products.clone();
        }

        @Override
        public String get() {
            return inner.get();
        }

        @Override
        public boolean canActivate() {
            return inner.canActivate();
        }

        @Override
        public boolean canInstall(final Product product, final long bit) {
            // Checks run in order. First the inner FIK must allow the product. With updates off,
            // only bit 0 passes. With updates on, bit 0 passes, and any other bit needs an
            // entitled product whose bit number equals the product number and whose version
            // compares above -1 against the product's.
            if (!inner.canInstall(product, bit)) {
                return false;
            }
            if (!getUpdatesSwitch.get()) {
                if (bit != 0) {
                    return false;
                } else {
                    return true;
                }
            }
            if (bit == 0) {
                return true;
            }
            for (EntitledProduct ep : entitledProducts) {
                if (ep.getBitNumber() == product.getProductNumber()) {
                    if (VersionUtils.compareVersionNumbers(ep.getVersion(), product.getVersion()) > -1) {
                        return true;
                    }
                }
            }
            // Reached when no entitled product matches, so with an empty array every nonzero bit
            // is refused.
            return false;
        }

        public boolean requiresLicenseFile() {
            return inner.requiresLicenseFile();
        }
    }

    @Override
    protected void showMessageBySeverity(Object... arguments) {
        wizardUI.showErrorMessage(ResourceKeys.VERIFY_LOGIN_INFORMATION.getString(), getErrorDescription(arguments));
    }

    private String getErrorDescription(Object[] arguments) {
        // Relies on getErrorArguments placing the description as the only argument.
        return arguments[0].toString();
    }

    @Override
    protected boolean shouldDisplayMessageBySeverity(MWMessage message) {
        boolean isError = false;
        // Uses the same severity-1 test as getResult, so any message shown here also makes the
        // service result count.
        if (message.getSeverity() == 1) {
            isError = true;
        }
        return isError;
    }

}
