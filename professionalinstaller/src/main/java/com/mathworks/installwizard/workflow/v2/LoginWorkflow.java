package com.mathworks.installwizard.workflow.v2;

import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.internal.mwaws.client.v6.MWAEntitlement;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.command.NoOpStep;
import com.mathworks.wizard.model.AccessibleTableFormat;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.OptionSelectedState;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.AbstractBranchingWorkflow;

import java.io.File;
import java.util.Properties;

/**
 * The log-in flow: licence agreement, login, the account's entitlements from the activation
 * service, then the choice of one, or of an activation key to associate with the account (asked
 * for when the account has none), then the flow behind that check. The login's password is the
 * token of the service calls; the token and email arguments start the login's values.
 */
final class LoginWorkflow extends AbstractBranchingWorkflow {
    /**
     * Two columns: the licence number first, then a label.
     */
    private static final AccessibleTableFormat<MWAEntitlement> ENTITLEMENT_FORMAT = new AccessibleTableFormat<MWAEntitlement>() {
        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(final int column) {
            return (column == 0 ? ResourceKeys.ENTITLEMENT_TABLE_HEADER_LICENSE : ResourceKeys.ENTITLEMENT_TABLE_HEADER_LABEL).getString();
        }

        @Override
        public Object getColumnValue(final MWAEntitlement entitlement, final int column) {
            // The display label wins; the user-defined label is shown only when the display label
            // is null.
            return column == 0 ? entitlement.getLicenseNumber()
                    : entitlement.getDisplayLabel() == null ? entitlement.getUserDefinedLabel() : entitlement.getDisplayLabel();
        }
    };

    private final InstallModelFactory modelFactory;
    private final InstallCommandStepFactory commandStepFactory;
    private final boolean downloadOnly;
    private final File logFile;
    private final Model<String> tokenModel;
    private final Model<String> emailModel;
    private final Model<Boolean> agreedModel;
    /**
     * Starts as an empty array rather than null, so the length test in SelectionWorkflow has a
     * value before any fetch.
     */
    private final Model<MWAEntitlement[]> entitlementsModel = new ModelImpl<MWAEntitlement[]>(new MWAEntitlement[0]);
    /**
     * Empty until the user picks a row on the entitlement panel.
     */
    private final Model<MWAEntitlement> entitlementModel = new ModelImpl<MWAEntitlement>();

    LoginWorkflow(final InstallModelFactory modelFactory, final InstallCommandStepFactory commandStepFactory,
                  final Properties jobProperties, final File logFile) {
        this.modelFactory = modelFactory;
        this.commandStepFactory = commandStepFactory;
        this.logFile = logFile;
        // Read once here and handed to EntitlementWorkflow; a missing property gives false.
        downloadOnly = Boolean.parseBoolean(PropertyKey.DOWNLOAD_ONLY.getProperty(jobProperties));
        tokenModel = new ModelImpl<String>(PropertyKey.TOKEN.getProperty(jobProperties));
        emailModel = new ModelImpl<String>(PropertyKey.EMAIL.getProperty(jobProperties));
        // Same rule as the key path: only "true", in any case, pre-accepts the agreement.
        agreedModel = new ModelImpl<Boolean>(Boolean.parseBoolean(jobProperties.getProperty("agreeToLicense")));
    }

    @Override
    protected void construct(final PanelStepBuilder stepBuilder) {
        addStep(stepBuilder.buildLicenseAgreementStep(agreedModel, modelFactory.getLicenseAgreementLocation()));
        addStep(stepBuilder.buildLoginPanelStep(emailModel, tokenModel, new ModelImpl<OptionSelectedState>(OptionSelectedState.SELECTED)));
        // Fills the entitlements model after the log-in. SelectionWorkflow reads it when it is
        // built.
        addStep(commandStepFactory.createGetEntitlementsStep(tokenModel, emailModel, entitlementsModel));
    }

    @Override
    public Workflow getBranch() {
        // The selection is built after the fetch step, so it sees the fetched list.
        return new SelectionWorkflow();
    }

    private final class SelectionWorkflow extends AbstractBranchingWorkflow {
        /**
         * Each SelectionWorkflow has its own choice, starting on the entitlement list rather than
         * the key.
         */
        private final Model<Boolean> useKeyModel = new ModelImpl<Boolean>(false);
        private final Model<String> keyModel = new ModelImpl<String>("");

        @Override
        protected void construct(final PanelStepBuilder stepBuilder) {
            // An account with no entitlements can only enter a key, so the key path is forced and
            // the list panel is left out.
            if (entitlementsModel.get().length == 0) {
                useKeyModel.set(true);
                addStep(stepBuilder.buildActivationKeyPanelStep(keyModel));
            } else {
                addStep(stepBuilder.buildEntitlementSelectionPanelStep(entitlementsModel, entitlementModel, ENTITLEMENT_FORMAT,
                        useKeyModel, keyModel));
            }
            // Associate first, then fetch again, so the new list is taken after the key is added
            // to the account.
            addStep(new DeferredStep(() -> useKeyModel.get()
                    ? commandStepFactory.createAssociateSelfStep(tokenModel, keyModel) : new NoOpStep()));
            addStep(new DeferredStep(() -> useKeyModel.get()
                    ? commandStepFactory.createGetEntitlementsStep(tokenModel, emailModel, entitlementsModel) : new NoOpStep()));
        }

        @Override
        public Workflow getBranch() {
            // After a key, a new selection is built on the refreshed list. This repeats until the
            // user picks an entitlement, and the key panel returns while the account still has
            // none.
            return useKeyModel.get() ? new SelectionWorkflow()
                    : new EntitlementWorkflow(tokenModel, entitlementModel, downloadOnly, modelFactory, commandStepFactory, logFile);
        }
    }
}
