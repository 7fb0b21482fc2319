package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.DownloaderBuilderFactory;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.licensefiles.LicenseLocationFactory;
import com.mathworks.instutil.system.HostIdProvider;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.command.NoOpStep;
import com.mathworks.wizard.model.ConnectionMode;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.AbstractBranchingWorkflow;

import java.io.File;
import java.util.Properties;

/**
 * The installer's workflows: the welcome panel, then, for a file installation key, the licence
 * agreement, the key and its check, and the install behind the check. The models start with the
 * job's connectionMode, agreeToLicense and fileInstallationKey (from the input file).
 */
public final class InstallWorkflowFactoryImpl implements InstallWorkflowFactory {
    private final InstallModelFactory modelFactory;
    private final InstallCommandStepFactory commandStepFactory;
    private final SourcePathProvider sourcePathProvider;
    private final Properties jobProperties;

    public InstallWorkflowFactoryImpl(final InstallModelFactory modelFactory,
                                      final InstallCommandStepFactory commandStepFactory,
                                      final HostIdProvider hostIdProvider,
                                      final Properties jobProperties,
                                      final ServiceFactory serviceFactory,
                                      final LicenseLocationFactory licenseLocationFactory,
                                      final SourcePathProvider sourcePathProvider,
                                      final DownloaderBuilderFactory downloaderBuilderFactory,
                                      final UsageDataCollector usageDataCollector) {
        this.modelFactory = modelFactory;
        this.commandStepFactory = commandStepFactory;
        this.sourcePathProvider = sourcePathProvider;
        this.jobProperties = jobProperties;
    }

    @Override
    public Workflow createInitialWorkflow(final File dispatcherLogFile) {
        // Each call builds a new welcome workflow with its own connection-mode model.
        return new WelcomeWorkflow(dispatcherLogFile);
    }

    /**
     * The welcome panel; its choice picks the workflow that follows.
     */
    private final class WelcomeWorkflow extends AbstractBranchingWorkflow {
        /**
         * The job's connectionMode defaults to ONLINE when absent. valueOf needs an exact constant
         * name and throws IllegalArgumentException otherwise, so a bad value fails as soon as the
         * welcome workflow is created.
         */
        private final Model<ConnectionMode> connectionModeModel = new ModelImpl<ConnectionMode>(
                ConnectionMode.valueOf(PropertyKey.CONNECTION_MODE.getProperty(jobProperties, ConnectionMode.ONLINE.name())));
        private final File logFile;

        WelcomeWorkflow(final File logFile) {
            this.logFile = logFile;
        }

        @Override
        protected void construct(final PanelStepBuilder stepBuilder) {
            // The connection check is attached to the welcome step, where the mode is chosen.
            addStep(stepBuilder.buildWelcomeStep(connectionModeModel, commandStepFactory.createConnectionCheckStep()));
        }

        @Override
        public Workflow getBranch() {
            // A download needs the log-in, whatever the choice.
            return ConnectionMode.OFFLINE_ONLY.equals(connectionModeModel.get())
                    && !Boolean.parseBoolean(PropertyKey.DOWNLOAD_ONLY.getProperty(jobProperties)) ? new FikWorkflow(logFile)
                    : new LoginWorkflow(modelFactory, commandStepFactory, jobProperties, logFile);
        }
    }

    /**
     * The licence agreement, the key panel and the key check; without a key, the next steps to get
     * one.
     */
    private final class FikWorkflow extends AbstractBranchingWorkflow {
        /**
         * The key is not skipped unless the user chooses so on the key panel.
         */
        private final Model<Boolean> skipKeyModel = new ModelImpl<Boolean>(false);
        /**
         * The key panel starts with the job's fileInstallationKey, or empty when the job has none.
         */
        private final Model<String> fikModel = new ModelImpl<String>(jobProperties.getProperty("fileInstallationKey", ""));
        /**
         * Stays empty until the check step stores the checked key. FikInstallWorkflow reads it
         * afterwards.
         */
        private final Model<ValidatedFik> validatedFikModel = new ModelImpl<ValidatedFik>();
        private final File logFile;

        FikWorkflow(final File logFile) {
            this.logFile = logFile;
        }

        @Override
        protected void construct(final PanelStepBuilder stepBuilder) {
            // Only agreeToLicense equal to "true", in any case, pre-accepts the agreement. An
            // absent or other value leaves it unaccepted.
            addStep(stepBuilder.buildLicenseAgreementStep(new ModelImpl<Boolean>(
                    Boolean.parseBoolean(jobProperties.getProperty("agreeToLicense"))), modelFactory.getLicenseAgreementLocation()));
            addStep(stepBuilder.buildFikStep(skipKeyModel, fikModel));
            // Deferred so the skip choice made on the key panel decides. A skipped key is never
            // checked.
            addStep(new DeferredStep(() -> skipKeyModel.get() ? new NoOpStep()
                    : commandStepFactory.createFikCheckStep(fikModel, validatedFikModel)));
        }

        @Override
        public Workflow getBranch() {
            // Skipping the key ends in a single next-steps panel, with no install.
            if (skipKeyModel.get()) {
                return new AbstractBranchingWorkflow() {
                    @Override
                    protected void construct(final PanelStepBuilder stepBuilder) {
                        addStep(stepBuilder.buildNextStepsStep(ResourceKeys.FIK_ERROR_TITLE.getString()));
                    }
                };
            }
            // The checked-key model is shared, so the install sees what the check step stored.
            return new FikInstallWorkflow(validatedFikModel, modelFactory, commandStepFactory, sourcePathProvider, jobProperties, logFile);
        }
    }
}
