package com.mathworks.installwizard.workflow.v2;

import static com.mathworks.wizard.ui.CheckBoxConfiguration.NOT_VISIBLE;
import static com.mathworks.wizard.ui.CheckBoxConfiguration.SELECTED;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Downloader;
import com.mathworks.install.Installer;
import com.mathworks.install.Product;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.internal.dws.client.ReleaseData;
import com.mathworks.internal.mwaws.client.v6.MWAEntitlement;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.command.NoOpStep;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.AbstractBranchingWorkflow;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The online flow behind the entitlement check: the release data of the selected entitlement from
 * the download service, then install (the selected products are downloaded into the install
 * folder and installed from there) or download only (the products for the chosen platforms, with
 * the installer archives, into a folder).
 */
public final class EntitlementWorkflow extends AbstractBranchingWorkflow {
    /**
     * This machine's platform. The install flow gets only this one; the download flow preselects
     * it.
     */
    private static final String ARCH = new PlatformImpl().getArchString();

    private final Model<String> tokenModel;
    private final Model<MWAEntitlement> entitlementModel;
    private final boolean downloadOnly;
    private final InstallModelFactory modelFactory;
    private final InstallCommandStepFactory commandStepFactory;
    private final File logFile;
    /**
     * Empty until the check for updates fills it. getRelease reads index 0, so the branches must
     * be built after that step.
     */
    private final Model<ReleaseData[]> releaseDataModel = new ModelImpl<ReleaseData[]>(new ReleaseData[0]);
    private final Model<ValidatedFik> validatedFikModel = new ModelImpl<ValidatedFik>();
    /**
     * Stays true unless the choice panel or downloadOnly changes it.
     */
    private final Model<Boolean> installModel = new ModelImpl<Boolean>(true);
    private final Model<Downloader> downloaderModel = new ModelImpl<Downloader>();

    /**
     * @param tokenModel the login's token for the download service
     * @param entitlementModel the selected entitlement
     * @param downloadOnly no install: the install or download choice is not offered
     */
    public EntitlementWorkflow(final Model<String> tokenModel, final Model<MWAEntitlement> entitlementModel,
                               final boolean downloadOnly, final InstallModelFactory modelFactory,
                               final InstallCommandStepFactory commandStepFactory, final File logFile) {
        this.tokenModel = tokenModel;
        this.entitlementModel = entitlementModel;
        this.downloadOnly = downloadOnly;
        this.modelFactory = modelFactory;
        this.commandStepFactory = commandStepFactory;
        this.logFile = logFile;
    }

    @Override
    protected void construct(final PanelStepBuilder stepBuilder) {
        // Set before any step is added, so that the check and the install both see the selected
        // entitlement.
        validatedFikModel.set(new EntitlementFik(entitlementModel.get()));
        addStep(commandStepFactory.createCheckForUpdatesStep(tokenModel, entitlementModel, releaseDataModel, validatedFikModel));
        if (downloadOnly) {
            // No panel asks in download-only mode, so the choice is fixed here.
            installModel.set(false);
        } else {
            addStep(stepBuilder.buildDownloadInstallPanelStep(installModel));
        }
    }

    @Override
    public Workflow getBranch() {
        // Read when the wizard leaves this flow, after the choice panel has set it.
        return installModel.get() ? new InstallWorkflow() : new DownloadWorkflow();
    }

    private ReleaseData getRelease() {
        // Throws ArrayIndexOutOfBoundsException while no release data has been set.
        return releaseDataModel.get()[0];
    }

    private Step runTask(final PanelStepBuilder stepBuilder, final BackgroundTask task) {
        // The status step shows the same task that the run step runs.
        return commandStepFactory.createRunTaskStep(stepBuilder.buildStatusStep(task, true), task);
    }

    /**
     * The products of this platform that the release offers.
     */
    private final class InstallWorkflow extends AbstractBranchingWorkflow {
        @Override
        protected void construct(final PanelStepBuilder stepBuilder) {
            addStep(commandStepFactory.createDownloaderStep(getRelease(), new String[] {ARCH}, false, downloaderModel));
        }

        @Override
        public Workflow getBranch() {
            // The downloader that the step above has set, read only at branching.
            return new DownloadAndInstallWorkflow(downloaderModel.get());
        }
    }

    /**
     * Folder, products, confirmation, the download into the folder, then the install from there as
     * the offline flow does it.
     */
    private final class DownloadAndInstallWorkflow extends AbstractBranchingWorkflow {
        private final Downloader downloader;

        DownloadAndInstallWorkflow(final Downloader downloader) {
            this.downloader = downloader;
        }

        @Override
        protected void construct(final PanelStepBuilder stepBuilder) {
            final DefaultedModel<String> folderModel = modelFactory.createInstallFolderModel(downloader);
            addStep(stepBuilder.buildFolderSelectionStep(folderModel));
            // Deferred so the check for earlier downloads looks in the folder just chosen.
            addStep(new DeferredStep(() -> productSelection(stepBuilder, downloader, new File(folderModel.get()), false)));
            // Deferred so the summary lists the folder and the products as selected.
            addStep(new DeferredStep(() -> stepBuilder.buildConfirmationStep(FikInstallWorkflow.getSummary(downloader, folderModel.get()))));
            addStep(commandStepFactory.createCheckInstallerRequirementsStep());
            addStep(new DeferredStep(() -> runTask(stepBuilder, modelFactory.createDownloadTask(downloader, new File(folderModel.get())))));
            final Model<Installer> installerModel = new ModelImpl<Installer>();
            // The installer can only be made once the download has filled the folder. The Supplier
            // cannot throw IOException, so it is wrapped unchecked.
            addStep(new DeferredStep(() -> {
                try {
                    installerModel.set(modelFactory.createInstaller(new File(folderModel.get()), validatedFikModel.get()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return runTask(stepBuilder, modelFactory.createInstallTask(installerModel.get(), folderModel, new ModelImpl<String>(""),
                        modelFactory.createSymlinkOptionModel(installerModel.get())));
            }));
            // Deferred because the folder is only known at run time.
            addStep(new DeferredStep(() -> commandStepFactory.createCollectUdcGpuInfoStep(folderModel.get())));
            // The notes and the final panel read installerModel, so they must stay after the
            // install step.
            addStep(new DeferredStep(() -> stepBuilder.buildNotesStep(modelFactory.getSetupNotes(installerModel.get(),
                    new File(folderModel.get())))));
            // Activation is checked by default; the last step reads the box as the user left it.
            final Model<CheckBoxConfiguration> activateModel = new ModelImpl<CheckBoxConfiguration>(SELECTED);
            addStep(new DeferredStep(() -> stepBuilder.buildFinalPanelStep(activateModel, new ModelImpl<CheckBoxConfiguration>(NOT_VISIBLE),
                    true, installerModel.get().getSelectedAvailableProducts().length, logFile.getAbsolutePath())));
            // Activates the folder with the entitlement's activation key, or does nothing when the
            // box is cleared.
            addStep(new DeferredStep(() -> SELECTED.equals(activateModel.get())
                    ? commandStepFactory.createActivateStep(folderModel, entitlementModel.get().getActivationKey()) : new NoOpStep()));
        }
    }

    private Step productSelection(final PanelStepBuilder stepBuilder, final Downloader downloader, final File folder,
                                  final boolean download) {
        final ProductModel<AvailableProduct> productModel = new DownloadProductModel(downloader, folder);
        return download ? stepBuilder.buildDownloadProductSelectionStep(productModel, modelFactory.createProductTableFormat(productModel))
                : stepBuilder.buildProductSelectionStep(productModel, modelFactory.createProductTableFormat(productModel));
    }

    /**
     * Folder and platforms, then products, confirmation, the download and its final panel.
     */
    private final class DownloadWorkflow extends AbstractBranchingWorkflow {
        /**
         * Field initialisers run once per DownloadWorkflow, so going back keeps the folder and
         * platforms chosen.
         */
        private final DefaultedModel<File> folderModel = modelFactory.createDownloadFolderModel();
        private final List<AvailablePlatform> platforms = new ArrayList<AvailablePlatform>();
        private final PlatformModel<AvailablePlatform> platformModel = new PlatformModel<AvailablePlatform>() {
            @Override
            public Iterable<AvailablePlatform> getOrderedListOfAvailablePlatforms() {
                return platforms;
            }

            @Override
            public String getDisplayName(final AvailablePlatform platform) {
                return platform.getName();
            }

            @Override
            public String[] getSelectedPlatforms() {
                // Names come in the release's platform order, not in the order they were selected.
                return platforms.stream().filter(AvailablePlatform::isSelected).map(AvailablePlatform::getName).toArray(String[]::new);
            }
        };

        @Override
        protected void construct(final PanelStepBuilder stepBuilder) {
            for (final String platform : getRelease().getPlatforms()) {
                // Only this machine's platform starts selected.
                platforms.add(new AvailablePlatform(platform, platform.equals(ARCH)));
            }
            addStep(stepBuilder.buildDownloadFolderSelectionStep(folderModel, platformModel));
            // Deferred so that only the platforms selected on the panel are passed.
            addStep(new DeferredStep(() -> commandStepFactory.createDownloaderStep(getRelease(),
                    platformModel.getSelectedPlatforms(), true, downloaderModel)));
        }

        @Override
        public Workflow getBranch() {
            // Read at branching, after the downloader step, so these are the downloader and folder
            // just chosen.
            final Downloader downloader = downloaderModel.get();
            final File folder = folderModel.get();
            return new AbstractBranchingWorkflow() {
                @Override
                protected void construct(final PanelStepBuilder stepBuilder) {
                    addStep(productSelection(stepBuilder, downloader, folder, true));
                    addStep(new DeferredStep(() -> stepBuilder.buildDownloadConfirmationStep(getDownloadSummary(downloader, folder))));
                    // The task is built when the branch is built, since the folder is already
                    // known here.
                    final BackgroundTask task = modelFactory.createDownloadTask(downloader, folder);
                    addStep(runTask(stepBuilder, task));
                    addStep(new DeferredStep(() -> {
                        final List<String> names = new ArrayList<String>();
                        for (final Product product : downloader.getSelectedAvailableProducts()) {
                            names.add(product.getName());
                        }
                        return stepBuilder.buildDownloadFinalPanelStep(names.size(), String.join(", ", names),
                                new ModelImpl<CheckBoxConfiguration>(NOT_VISIBLE));
                    }));
                }
            };
        }

        /**
         * The folder, the platforms, the products and the size still to download.
         */
        private String getDownloadSummary(final Downloader downloader, final File folder) {
            // Download size is in bytes, shown in MiB: 1048576 bytes is 1.0, 2097152 is 2.0.
            final StringBuilder summary = new StringBuilder(ResourceKeys.CONFIRM_DOWNLOAD.getString()).append("<br>")
                    .append(folder.getAbsolutePath()).append("<br><br>").append(ResourceKeys.CONFIRM_DOWNLOAD_PLATFORMS.getString())
                    .append("<br>").append(String.join(", ", platformModel.getSelectedPlatforms())).append("<br><br>")
                    .append(ResourceKeys.PRODUCT_HEADER.getString());
            for (final AvailableProduct product : downloader.getSelectedAvailableProducts()) {
                summary.append("<br>").append(product.getName()).append(' ').append(product.getVersion());
            }
            return summary.append("<br><br>").append(ResourceKeys.CONFIRM_TOTAL_DOWNLOAD_SIZE.getString(
                    downloader.getDownloadSize(folder) / 1048576.0)).toString();
        }
    }

    /**
     * What the selected entitlement allows before the download service names its products (the
     * check for updates narrows it to those): it activates, needs no licence file.
     */
    private static final class EntitlementFik implements ValidatedFik {
        private final MWAEntitlement entitlement;

        EntitlementFik(final MWAEntitlement entitlement) {
            this.entitlement = entitlement;
        }

        @Override
        public String get() {
            return entitlement.getActivationKey();
        }

        @Override
        public boolean canActivate() {
            return true;
        }

        /**
         * Every product is allowed until the check for updates narrows the choice.
         */
        @Override
        public boolean canInstall(final Product product, final long bit) {
            return true;
        }

        @Override
        public boolean requiresLicenseFile() {
            return false;
        }
    }
}
