/*
 * Builds the first stage of the uninstall wizard: a product-selection panel, then command steps
 * that check requirements, controlling products and dependencies, apply the chosen options, run
 * the uninstall task, delete downloaded archives and check whether a controlling product was
 * selected. The constructor derives all shared state once from the Installer and the model
 * factory. construct then adds the steps in sequence. The Boolean model
 * isControllingProductSelectedModel goes both to the last step and to the UninstallFinalWorkflow
 * that getBranch returns, so both work on one instance.
 */
package com.mathworks.installwizard.uninstall.workflow;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.InstallOption;
import com.mathworks.install.InstallOptionType;
import com.mathworks.install.Installer;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.AbstractBranchingWorkflow;

import java.io.File;
import java.util.Properties;

final class UninstallProductSelectionWorkflow extends AbstractBranchingWorkflow {

    private final ProductModel<AvailableProduct> productModel;
    private final ProductTableFormat<AvailableProduct> productTableFormat;
    private final BackgroundTask uninstallTask;
    private final Installer install;
    private final InstallCommandStepFactory commandStepFactory;
    private final Properties cmdLineProperties;
    private final File installationFolder;
    private final InstallOptionModel[] deletePreferencesOptionModels;
    private final InstallOption[] uninstallOptions;
    /**
     * Starts true, so the product table is shown unless an uninstall option turns it off in the
     * constructor.
     */
    private final Model<Boolean> showProductTableModel = new ModelImpl<Boolean>(true);
    /**
     * Starts false; the last step added in construct and the branch workflow share this same
     * instance.
     */
    private final Model<Boolean> isControllingProductSelectedModel;

    UninstallProductSelectionWorkflow(final SourcePathProvider pathProvider,
            final Installer install, final InstallModelFactory factory,
            final InstallCommandStepFactory commandStepFactory, final Properties cmdLineProperties) {
        this.install = install;
        this.commandStepFactory = commandStepFactory;
        this.cmdLineProperties = cmdLineProperties;

        // Computed first because deletePreferencesOptionModels and the option scan below both
        // depend on it.
        uninstallOptions = factory.getUninstallOptions(install.getAvailableProducts(),
                install.getDefaultPreferencesOption());

        // Must be set before createUninstallTask, which receives it.
        installationFolder = new File(pathProvider.getSourcePath());
        productModel = factory.createProductModel(install);
        productTableFormat = factory.createProductTableFormat(productModel);
        uninstallTask = factory.createUninstallTask(install, installationFolder);
        deletePreferencesOptionModels = factory.createDeletePreferencesOptionModels(uninstallOptions);

        // A single NOT_SHOW_PRODUCT_TABLE option hides the table, and repeats change nothing more;
        // an empty array or other option types leave it shown.
        for (InstallOption option : uninstallOptions) {
            if (option.getType().equals(InstallOptionType.NOT_SHOW_PRODUCT_TABLE)) {
                showProductTableModel.set(false);
            }
        }

        isControllingProductSelectedModel = new ModelImpl<Boolean>(false);
    }

    protected void construct(final PanelStepBuilder stepBuilder) {
        addStep(stepBuilder.buildUninstallerProductSelectionStep(productModel,
                productTableFormat, showProductTableModel, deletePreferencesOptionModels));
        // The checks come after the selection step and before the run step in the sequence.
        addStep(commandStepFactory.createCheckUninstallerRequirementsStep());
        addStep(commandStepFactory.createCheckUninstallerControllingProductStep(install, installationFolder));
        addStep(commandStepFactory.createCheckUninstallerProductDependenciesStep(install, installationFolder));
        addStep(commandStepFactory.createApplyUninstallOptionSelection(install, uninstallOptions));
        // The status panel and the run step both receive the same uninstallTask that the
        // constructor created.
        addStep(commandStepFactory.createRunTaskStep(stepBuilder.buildStatusStep(uninstallTask, true), uninstallTask));
        addStep(commandStepFactory.createDeleteDownloadedArchivesStep(productModel, installationFolder));
        addStep(commandStepFactory.createCheckIfControllingProductSelectedToBeUninstalledStep(
                productModel, isControllingProductSelectedModel));
    }

    @Override
    public Workflow getBranch() {        
        // Creates a new UninstallFinalWorkflow on each call and passes it the same
        // isControllingProductSelectedModel instance, so it reads whatever value that model holds
        // at the time.
        return new UninstallFinalWorkflow(install, installationFolder, cmdLineProperties, isControllingProductSelectedModel, commandStepFactory);
    }
}
