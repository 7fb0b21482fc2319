package com.mathworks.wizard.ui.panels;

import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.AccessibleTableFormat;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.ConnectionMode;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.OptionSelectedState;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.ui.CheckBoxConfiguration;

import java.io.File;
import java.util.Collection;

import javax.swing.ImageIcon;

/**
 * Creates a specific panel and returns the corresponding step.
 */
public interface PanelStepBuilder {

    /**
     * The proxy step is run again to check the settings entered in the connection settings
     * dialog.
     */
    Step buildWelcomeStep(Model<ConnectionMode> modeModel, Step proxyStep);

    Step buildInstallAgentWelcomeStep(Step proxyStep, String longTitle, String shortTitle);

    Step buildLicenseAgreementStep(Model<Boolean> licenseAgreementModel, String licensePath);

    /**
     * Takes one model for whether the key entry is skipped and one for the key text itself.
     */
    Step buildFikStep(Model<Boolean> skipFikModel , Model<String> fikModel);

    Step buildNextStepsStep(String linkKey);
    
    Step buildTypicalCustomStep(Model<Boolean> model, String accessibleName);

    <T> Step buildProductSelectionStep(ProductModel<T> productSelectionModel, ProductTableFormat<T> format);

    Step createMCRAlreadyInstalledPanelStep(ImageIcon warningIcon, Model<String> mcrRemoveCmdLabelModel, Model<Boolean> uninstallFlagModel);

    Step buildInstallationOptionsStep(InstallOptionModel desktopShortcutModel, InstallOptionModel startMenuShortcutModel);
    
    Step buildSymlinkOnlyInstallationOptionsStep(InstallOptionModel symlinkOptionModel);

    Step buildConfirmationStep(String summary);

    /**
     * Overload that also chooses whether the footer image is shown; the one-argument form leaves
     * that choice to the implementation.
     */
    Step buildConfirmationStep(String summary, boolean showFooterImage);

    Step buildFolderSelectionStep(DefaultedModel<String> folderSelectionModel);

    /**
     * The file system and option model are given so the chosen folder can be checked against them;
     * showFooterImage is passed through as a flag.
     */
    Step buildUserAppFolderSelectionStep(DefaultedModel<String> folderSelectionModel, final FileSystem fileSystem, InstallOptionModel installOptionModel, boolean showFooterImage);

    Step buildStatusStep(BackgroundTask task, boolean hasImage);

    /**
     * Overload that adds showFooterImage; hasImage decides whether the status panel shows the main
     * image.
     */
    Step buildStatusStep(BackgroundTask task, boolean hasImage, boolean showFooterImage);

    /**
     * productCount and labelText fill in the label of the checkbox that deletes the downloaded files.
     */
    Step buildFinalPanelStep(Model<CheckBoxConfiguration> displayActivateCheckboxModel, Model<CheckBoxConfiguration> displayDeleteCheckboxModel, boolean showMessage, final int productCount, String labelText);

    Step buildNotesStep(String notes);

    <T> Step buildUninstallerProductSelectionStep(final ProductModel<T> productSelectionModel,
                                                  ProductTableFormat<T> format,
                                                  final Model<Boolean> showProductTableModel,
                                                  final InstallOptionModel... uninstallOptionsModels);

    Step buildUninstallerFinishStep(Model<Boolean> uninstallSuccessfulModel);

    /**
     * hasAccountModel holds whether the user logs in with an existing account.
     */
    Step buildLoginPanelStep(Model<String> usernameModel, Model<String> passwordModel, Model<OptionSelectedState> hasAccountModel);

    <T> Step buildEntitlementSelectionPanelStep(Model<T[]> entitlementsModel, Model<T> entitlementSelectionModel, AccessibleTableFormat<T> tableFormat, Model<Boolean> useActivationKeyModel, Model<String> activationKeyModel);

    Step buildActivationKeyPanelStep(Model<String> activationKeyModel);

    Step buildCreateAccountPanelStep(Model<String> firstName, Model<String> lastName, Model<String> email, Model<String> password,
                                            Model<String> passwordReenter, Model<String> emailRetype, Model<String> activationKey);

    Step buildLicenseFilePanelStep(Model<String> path);

    /**
     * The settings show the log location, the lmgrd program and the license file; the option
     * model holds whether the license manager is set up as a service.
     */
    Step buildLicenseServicePanelStep(InstallOptionModel configureServiceModel, String logLocation, File lmgrd, File licenseFile);

    Step buildVerifyEmailAddressPanelStep(Model<String> email, Model<String> code);

    Step buildDownloadInstallPanelStep(Model<Boolean> installMatlabWhileDownloadingModel);

    /**
     * The download folder is a defaulted model, so the panel can offer a default; the platform
     * model selects the platforms to download.
     */
    Step buildDownloadFolderSelectionStep(final DefaultedModel<File> downloadFolder, final PlatformModel<AvailablePlatform> platformModel);

    Step buildDownloadFinalPanelStep(int productCount, String productNames, final Model<CheckBoxConfiguration> openLocationCheckBoxModel);

    Step buildDownloadConfirmationStep(String summary);

    <T> Step buildDownloadProductSelectionStep(final ProductModel<T> productSelectionModel,
                                               ProductTableFormat<T> format);

    Step createMCRFolderSelectionPanelStep(final DefaultedModel<String> folderSelectionModel, FileSystem fileSystem, ImageIcon mcrGraphic);

    Step buildInstallAgentFinalPanel(String notes);

    /**
     * The collection holds the names of the trial packages the trials welcome panel lists.
     */
    Step buildTrialsWelcomePanelStep(Collection<String> trialPackages);
    Step buildTrialsFinalPanelStep(Model<CheckBoxConfiguration> launchMatlabModel);

    Step buildAddOnsUninstallerWelcomePanelStep(Collection<String> selectedAddOnInstallLocations);

    Step buildAddOnsUninstallStatusStep(BackgroundTask uninstallAddOnsTask);
}
