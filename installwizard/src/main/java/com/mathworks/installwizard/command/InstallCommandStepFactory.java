package com.mathworks.installwizard.command;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Downloader;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.internal.dws.client.ReleaseData;
import com.mathworks.internal.mwaws.client.v6.MWAEntitlement;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ProductModel;

import java.io.File;

/**
 * Creates the steps without a panel that the install and uninstall workflows put between their
 * panels.
 */
public interface InstallCommandStepFactory {

    /**
     * Asks the activation service for an answer through the current proxy settings.
     */
    Step createConnectionCheckStep();

    /**
     * Asks the activation service for the account's entitlements; a refusal is shown and keeps the
     * wizard on the panel before.
     */
    Step createGetEntitlementsStep(Model<String> tokenModel, Model<String> emailModel, Model<MWAEntitlement[]> entitlementsModel);

    /**
     * Sends the token and the activation key to the activation service.
     */
    Step createAssociateSelfStep(Model<String> tokenModel, Model<String> activationKeyModel);

    /**
     * Gets the release data of the entitlement from the download service.
     */
    Step createCheckForUpdatesStep(Model<String> tokenModel, Model<MWAEntitlement> entitlementModel,
                                   Model<ReleaseData[]> releaseDataModel, Model<ValidatedFik> validatedFikModel);

    /**
     * Sets the downloader of the release's entitled products for the platforms, with the installer
     * archives or without.
     */
    Step createDownloaderStep(ReleaseData releaseData, String[] platforms, boolean withInstallers, Model<Downloader> downloaderModel);

    /**
     * Checks the file installation key; a refused key keeps the wizard on the key panel.
     */
    Step createFikCheckStep(Model<String> fikModel, Model<ValidatedFik> validatedFikModel);

    /**
     * Checks the installer requirements. The uninstaller check is the same step with the other
     * flag.
     */
    Step createCheckInstallerRequirementsStep();

    /**
     * Fails when none of the products is selected.
     */
    Step createCheckProductsSelectedStep(Installer install);

    /**
     * Before installing the runtime into the folder: asks about products installed there already.
     */
    Step createCheckOverwritesForMCRStep(Installer install, DefaultedModel<String> folderModel);

    /**
     * Activates the installation in the folder, with the activation key when the run knows one ("" otherwise).
     */
    Step createActivateStep(Model<String> folderModel, String activationKey);

    /**
     * Records the GPUs of this computer in the usage data, from the installed folder's device_info.
     */
    Step createCollectUdcGpuInfoStep(String installFolder);

    /**
     * Checks the uninstaller requirements.
     */
    Step createCheckUninstallerRequirementsStep();

    /**
     * Refuses to remove the controlling product unless every product of the folder goes with it.
     */
    Step createCheckUninstallerControllingProductStep(Installer install, File folder);

    /**
     * Refuses when a selected product is still required by a product that stays, and names the
     * first such product.
     */
    Step createCheckUninstallerProductDependenciesStep(Installer install, File folder);

    /**
     * Runs the commands of each selected option. A failure is reported and keeps the wizard on its
     * panel.
     */
    Step createApplyUninstallOptionSelection(Installer install, InstallOption[] options);

    /**
     * Shows the status step and runs the task; moves on when the task succeeds.
     */
    Step createRunTaskStep(Step statusStep, BackgroundTask task);

    /**
     * Offers to delete the archives folder. Neither the answer nor a failed delete stops the
     * wizard.
     */
    Step createDeleteDownloadedArchivesStep(ProductModel<AvailableProduct> productModel, File folder);

    /**
     * Deactivates the installation in the folder that the uninstalled products leave.
     */
    Step createDeactivateStep(Installer install, File folder);

    /**
     * Sets the model to whether the controlling product is selected. Never stops the wizard.
     */
    Step createCheckIfControllingProductSelectedToBeUninstalledStep(ProductModel<AvailableProduct> productModel,
                                                                    Model<Boolean> selectedModel);
}
