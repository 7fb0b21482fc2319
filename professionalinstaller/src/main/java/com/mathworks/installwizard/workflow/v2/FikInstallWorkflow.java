package com.mathworks.installwizard.workflow.v2;

import static com.mathworks.wizard.ui.CheckBoxConfiguration.NOT_VISIBLE;
import static com.mathworks.wizard.ui.CheckBoxConfiguration.SELECTED;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Installer;
import com.mathworks.install.SoftwareManager;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.command.NoOpStep;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.AbstractBranchingWorkflow;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The install from the source folder behind the key check: licence file when the key requires one,
 * typical or custom, folder, products the key allows, options, confirmation, the install task,
 * notes and the final panel, then activation when its checkbox is selected.
 */
public final class FikInstallWorkflow extends AbstractBranchingWorkflow {
    private final Model<ValidatedFik> validatedFikModel;
    private final InstallModelFactory modelFactory;
    private final InstallCommandStepFactory commandStepFactory;
    private final SourcePathProvider sourcePathProvider;
    private final Properties jobProperties;
    private final File logFile;

    /**
     * @param validatedFikModel the checked key
     * @param jobProperties its licensePath starts the licence file model
     */
    public FikInstallWorkflow(final Model<ValidatedFik> validatedFikModel, final InstallModelFactory modelFactory,
                              final InstallCommandStepFactory commandStepFactory,
                              final SourcePathProvider sourcePathProvider, final Properties jobProperties,
                              final File logFile) {
        this.validatedFikModel = validatedFikModel;
        this.modelFactory = modelFactory;
        this.commandStepFactory = commandStepFactory;
        this.sourcePathProvider = sourcePathProvider;
        this.jobProperties = jobProperties;
        this.logFile = logFile;
    }

    @Override
    protected void construct(final PanelStepBuilder stepBuilder) {
        // The key is read once, when the steps are built, so the check step must already have
        // filled the model. FikWorkflow branches here only when the key was not skipped, which
        // means its check step has run.
        final ValidatedFik validatedFik = validatedFikModel.get();
        final Installer install;
        // construct cannot throw a checked exception, so a failure to open the source folder is
        // rethrown as UncheckedIOException with the cause kept.
        try {
            install = modelFactory.createInstaller(new File(sourcePathProvider.getSourcePath()), validatedFik);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The licence file model starts from the job's licence path and goes to the install task
        // even when the key needs no licence file and its panel is left out.
        final Model<String> licenseFileModel = new ModelImpl<String>(PropertyKey.LICENSE_FILE_PATH.getProperty(jobProperties));
        if (validatedFik.requiresLicenseFile()) {
            addStep(stepBuilder.buildLicenseFilePanelStep(licenseFileModel));
        }
        // Typical starts selected, so the product table stays hidden unless the user picks custom.
        final Model<Boolean> typicalModel = new ModelImpl<Boolean>(true);
        addStep(stepBuilder.buildTypicalCustomStep(typicalModel, sourcePathProvider.getSourcePath()));
        final DefaultedModel<String> folderModel = modelFactory.createInstallFolderModel(install);
        addStep(stepBuilder.buildFolderSelectionStep(folderModel));
        final ProductModel<AvailableProduct> productModel = modelFactory.createProductModel(install);
        // Deferred so that the typical or custom choice on the earlier panel decides when this
        // step is reached. Typical skips the product table and keeps the factory's default
        // selection.
        addStep(new DeferredStep(() -> typicalModel.get() ? new NoOpStep()
                : stepBuilder.buildProductSelectionStep(productModel, modelFactory.createProductTableFormat(productModel))));
        // The products-selected check runs on both the typical and the custom path.
        addStep(commandStepFactory.createCheckProductsSelectedStep(install));
        final InstallOptionModel symlinkModel = modelFactory.createSymlinkOptionModel(install);
        addStep(stepBuilder.buildSymlinkOnlyInstallationOptionsStep(symlinkModel));
        // The summary is built only when this step is reached, so it shows the folder and products
        // as finally chosen.
        addStep(new DeferredStep(() -> stepBuilder.buildConfirmationStep(getSummary(install, folderModel.get()))));
        addStep(commandStepFactory.createCheckInstallerRequirementsStep());
        // The task is given the models themselves rather than their current values.
        final BackgroundTask installTask = modelFactory.createInstallTask(install, folderModel, licenseFileModel, symlinkModel);
        addStep(commandStepFactory.createRunTaskStep(stepBuilder.buildStatusStep(installTask, true), installTask));
        // Deferred because the folder is only known once the user has passed the folder panel.
        addStep(new DeferredStep(() -> commandStepFactory.createCollectUdcGpuInfoStep(folderModel.get())));
        // The notes are looked up for the folder the products were installed into.
        addStep(new DeferredStep(() -> stepBuilder.buildNotesStep(modelFactory.getSetupNotes(install, new File(folderModel.get())))));
        // The activation checkbox is pre-selected when the key can activate and hidden otherwise.
        // Hidden never equals SELECTED, so in that case the last step does nothing.
        final Model<CheckBoxConfiguration> activateModel = new ModelImpl<CheckBoxConfiguration>(
                validatedFik.canActivate() ? SELECTED : NOT_VISIBLE);
        // The second checkbox is always hidden. The product count is taken when the final panel is
        // built, after the install.
        addStep(new DeferredStep(() -> stepBuilder.buildFinalPanelStep(activateModel, new ModelImpl<CheckBoxConfiguration>(NOT_VISIBLE),
                true, install.getSelectedAvailableProducts().length, logFile.getAbsolutePath())));
        // Activation runs only if the checkbox is still SELECTED after the user leaves the final
        // panel.
        addStep(new DeferredStep(() -> SELECTED.equals(activateModel.get())
                ? commandStepFactory.createActivateStep(folderModel, "") : new NoOpStep()));
    }

    /**
     * The folder and the products to install; the online install shows it too.
     */
    static String getSummary(final SoftwareManager install, final String folder) {
        // Builds an HTML fragment. For a folder /opt/x with one product, it reads: directory
        // title<br>/opt/x<br><br>product header<br>Name Version. With no products selected, it
        // ends at the header.
        final StringBuilder summary = new StringBuilder(ResourceKeys.DIRECTORY_TITLE.getString()).append("<br>")
                .append(folder).append("<br><br>").append(ResourceKeys.PRODUCT_HEADER.getString());
        for (final AvailableProduct product : install.getSelectedAvailableProducts()) {
            // Each product takes one line: its name, one space, then its version.
            summary.append("<br>").append(product.getName()).append(' ').append(product.getVersion());
        }
        return summary.toString();
    }
}
