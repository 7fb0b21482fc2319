/*
 * Turns each wizard screen into a Step. Each build method creates a specific PanelUI from the
 * shared bundle, component factory and panel builder plus the caller's models, then hands it to
 * the PanelStepFactory with a help topic key and a footer-image flag. Platform checks choose
 * between panel variants, or return a NoOpStep in place of a screen that does not apply to the
 * current operating system. Status screens tied to a BackgroundTask go straight to the factory's
 * task overloads. Other screens go through the private createPanelStep helpers, which show the
 * footer image unless told otherwise.
 */
package com.mathworks.wizard.ui.panels;

import static com.mathworks.wizard.resources.WizardResourceKeys.DOWNLOAD_INSTALL_HELP;
import static com.mathworks.wizard.resources.WizardResourceKeys.FOLDER_TITLE;
import static com.mathworks.wizard.resources.WizardResourceKeys.HELP_ACTIVATION_KEY;
import static com.mathworks.wizard.resources.WizardResourceKeys.HELP_CREATE_ACCOUNT;
import static com.mathworks.wizard.resources.WizardResourceKeys.HELP_EMAIL_VERIFICATION;
import static com.mathworks.wizard.resources.WizardResourceKeys.HELP_ENTITLEMENT_SELECTION;
import static com.mathworks.wizard.resources.WizardResourceKeys.HELP_LICENSE_FILE;
import static com.mathworks.wizard.resources.WizardResourceKeys.HELP_LICENSE_MANAGER_CONFIG;
import static com.mathworks.wizard.resources.WizardResourceKeys.INSTALL_FOLDER_FIELD_LABEL;
import static com.mathworks.wizard.resources.WizardResourceKeys.MCR_FOLDER_TITLE;
import static com.mathworks.wizard.resources.WizardResourceKeys.OPTIONS_TITLE;
import static com.mathworks.wizard.ui.AllButtonProperties.DOWNLOAD;
import static com.mathworks.wizard.ui.AllButtonProperties.INSTALL;
import static com.mathworks.wizard.ui.CheckBoxConfiguration.NOT_VISIBLE;

import com.google.inject.Inject;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.instutil.FolderUtils;
import com.mathworks.instutil.Platform;
import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.command.NoOpStep;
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
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.help.Help;

import java.awt.BorderLayout;
import java.io.File;
import java.net.URI;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

final class PanelStepBuilderImpl implements PanelStepBuilder {

    /**
     * Every Step this builder returns, other than a NoOpStep, comes from this factory. The bound
     * implementation therefore decides how all of these screens are wrapped.
     */
    private final PanelStepFactory pnlStepFactory;

    private final ResourceBundle bundle;

    /**
     * Used to resolve help URIs that are embedded inside panels, and also handed to WelcomePanelUI
     * directly.
     */
    private final Help hlp;

    private final SwingComponentFactory scf;

    private final PanelBuilder pnlBuilder;

    private final SourcePathProvider srcPathProvider;

    /**
     * Drives each operating-system choice in this class: the next-steps variant, the shortcut
     * options, the symlink options, the user-app folder panel and the license service panel.
     */
    private final Platform platform;

    private final WizardUI ui;

    private final FolderUtils folderUtils;

    private final ProxyConfigurator proxyConfig;

    private final ResourceRetriever resourceRetriever;

    private final HyperlinkProvider hyperlinkProvider;

    /**
     * Passed through to the options, folder, license manager and final panels; the builder itself
     * never calls it.
     */
    private final UsageDataCollector usageDataCollector;

    /**
     * Stores each dependency exactly as given, with no null checks, so a missing binding only
     * shows up when a build method or panel uses it.
     */
    @Inject
    PanelStepBuilderImpl(final PanelStepFactory pnlStepFactory, //
                         final ResourceBundle bundle, //
                         final Help hlp, //
                         final SwingComponentFactory scf, //
                         final PanelBuilder pnlBuilder, //
                         final SourcePathProvider srcPathProvider, //
                         final WizardUI ui, //
                         final Platform platform, //
                         final FolderUtils folderUtils, //
                         final ProxyConfigurator proxyConfig, //
                         final ResourceRetriever resourceRetriever, //
                         final HyperlinkProvider hyperlinkProvider, //
                         final UsageDataCollector usageDataCollector) {
        this.pnlStepFactory = pnlStepFactory;
        this.bundle = bundle;
        this.hlp = hlp;
        this.scf = scf;
        this.pnlBuilder = pnlBuilder;
        this.srcPathProvider = srcPathProvider;
        this.ui = ui;
        this.platform = platform;
        this.folderUtils = folderUtils;
        this.proxyConfig = proxyConfig;
        this.resourceRetriever = resourceRetriever;
        this.hyperlinkProvider = hyperlinkProvider;
        this.usageDataCollector = usageDataCollector;
    }

    /**
     * The help topic is picked once, at build time, from the connection mode held then.
     * OFFLINE_ONLY gives HELP_WELCOME_OFFLINEONLY; any other value, null included because the
     * constant's equals returns false for null, gives HELP_WELCOME. Changing the model later does
     * not change this step's help key. The "help.activate" URI is also resolved here and given to
     * the panel.
     */
    @Override
    public Step buildWelcomeStep(final Model<ConnectionMode> connectionModeHolder, final Step proxyStep) {
        PanelUI pnlUI = new WelcomePanelUI(bundle, scf, pnlBuilder, getActivateHelpURI(),
                ui, connectionModeHolder, proxyConfig, proxyStep, resourceRetriever, hlp);
        return createPanelStep(pnlUI,
                ConnectionMode.OFFLINE_ONLY.equals(connectionModeHolder.get())
                ? WizardResourceKeys.HELP_WELCOME_OFFLINEONLY.getKey()
                : WizardResourceKeys.HELP_WELCOME.getKey(),
                true);
    }
    
    /**
     * Unlike the regular welcome step, this one takes no connection-mode model and no Help. The
     * panel gets only the proxy step, the proxy configurator and the two caller-supplied titles.
     */
    @Override
    public Step buildInstallAgentWelcomeStep(final Step proxyStep, final String longTitle, final String shortTitle) {
        PanelUI pnlUI = new InstallAgentWelcomePanelUI(bundle, scf, pnlBuilder,
                ui, proxyStep, proxyConfig, longTitle, shortTitle);
        // Reuses the offline-only welcome help key, and passes false so the step shows no footer
        // image.
        return createPanelStep(pnlUI,
                WizardResourceKeys.HELP_WELCOME_OFFLINEONLY.getKey(), 
                false);
    }

    /**
     * The "help.activate" topic is shared by the welcome panel and by ActivateFinalPanelUI on the
     * final screen.
     */
    private URI getActivateHelpURI() {
        return getHelpURI("help.activate");
    }

    /**
     * Every help link embedded in a panel goes through this one call to the injected Help.
     */
    private URI getHelpURI(final String key) {
        return hlp.getHelpURI(key);
    }

    @Override
    public Step buildLicenseAgreementStep(final Model<Boolean> licenseAgreementModel, final String licensePath) {
        PanelUI pnlUI;
        pnlUI = new LicenseAgreementPanelUI(bundle, scf, pnlBuilder, licensePath, licenseAgreementModel,
                resourceRetriever);
        // Goes through the two-argument helper, so this step shows the footer image and uses the
        // "help.license" topic.
        return createPanelStep(pnlUI, "help.license");
    }

    @Override
    public Step buildFikStep(final Model<Boolean> fikHolder, final Model<String> fikFilePathHolder) {
        PanelUI pnlUI;
        pnlUI = new FikPanelUI(bundle, scf, pnlBuilder, fikHolder, fikFilePathHolder);
        // The two models are handed to FikPanelUI unchanged; reading and writing them is up to the
        // panel.
        return createPanelStep(pnlUI, "help.fik");
    }

    @Override
    public Step buildNextStepsStep(final String linkKey) {
        final PanelUI pnlUI;
        // Mac is tested first and gets the non-printable DefaultNextStepsPanelUI. Windows and
        // every other platform get PrintableNextStepsPanelUI. Only Windows uses the
        // "label.user.windows" text; Mac and the rest use "label.user.nonwindows".
        if (platform.isMac()) {
            pnlUI = new DefaultNextStepsPanelUI(bundle, scf, pnlBuilder, bundle.getString("label.user.nonwindows"),
                    linkKey, hyperlinkProvider);
        } else if (platform.isWindows()) {
            pnlUI = new PrintableNextStepsPanelUI(bundle, scf, pnlBuilder, bundle.getString("label.user.windows"),
                    linkKey, hyperlinkProvider);
        } else {
            pnlUI = new PrintableNextStepsPanelUI(bundle, scf, pnlBuilder, bundle.getString("label.user.nonwindows"),
                    linkKey, hyperlinkProvider);
        }
        // Every variant uses the same "help.offnetwork" topic, whatever linkKey was passed for the
        // panel itself.
        return createPanelStep(pnlUI, "help.offnetwork");
    }

    @Override
    public Step buildTypicalCustomStep(final Model<Boolean> model, final String accessibleName) {

        PanelUI pnlUI;
        // The Boolean model is passed straight into the panel together with the accessible name.
        pnlUI = new TypicalCustomPanelUI(bundle, scf, pnlBuilder, model, accessibleName);
        return createPanelStep(pnlUI, "help.typicalcustom");
    }

    @Override
    public <T> Step buildProductSelectionStep(final ProductModel<T> model, final ProductTableFormat<T> format) {
        // Shares createProductSelectionStep with the download variant, so both screens use the
        // "help.product" topic and differ only in their top label.
        return createProductSelectionStep(model, format, bundle.getString("product.label.top"));
    }

    private <T> Step createProductSelectionStep(final ProductModel<T> model, final ProductTableFormat<T> format,
            final String labelTop) {
        // labelTop is the only input that differs between the install and download product
        // screens.
        PanelUI pnlUI = new ProductSelectionPanelUI(bundle, scf, pnlBuilder, model, format, labelTop);
        return createPanelStep(pnlUI, "help.product");
    }

    @Override
    public <T> Step buildDownloadProductSelectionStep(final ProductModel<T> model, final ProductTableFormat<T> format) {

        String downloadLabel = bundle.getString("download.product.label.top");
        // When some product was downloaded before, two platform line separators and a second
        // message are appended. For example, label A becomes A, "\n\n", then B on Linux, or A,
        // "\r\n\r\n", then B on Windows.
        if (model.isAnyProductPreviouslyDownloaded()) {
            downloadLabel += System.getProperty("line.separator") + System.getProperty("line.separator")
                    + bundle.getString("download.products.already.installer");
        }

        return createProductSelectionStep(model, format, downloadLabel);
    }

    @Override
    public Step createMCRFolderSelectionPanelStep(final DefaultedModel<String> model, final FileSystem fileSystem,
            final ImageIcon downloadIcon) {
        // The panel title comes from MCR_FOLDER_TITLE and the field label from
        // INSTALL_FOLDER_FIELD_LABEL. Both are resolved when the step is built, and the download
        // icon is handed to the panel.
        final PanelUI pnlUI = new MCRNotInstalledFolderSelectionPanelUI(bundle, scf, pnlBuilder, folderUtils, model,
                MCR_FOLDER_TITLE.getString(), resourceRetriever, INSTALL_FOLDER_FIELD_LABEL.getString(), downloadIcon);
        return createPanelStep(pnlUI, "help.folder");
    }

    @Override
    public Step createMCRAlreadyInstalledPanelStep(final ImageIcon warningIcon,
                                                   final Model<String> mcrRemoveCmdLabelModel,
                                                   final Model<Boolean> uninstallFlagModel) {
        // Uses the same MCR_FOLDER_TITLE title and "help.folder" topic as the not-installed
        // variant. It carries the warning icon, the label model for the remove command and the
        // uninstall flag model instead of a folder model.
        final PanelUI pnlUI = new MCRAlreadyInstalledFolderSelectionPanelUI(bundle,
                                                                            scf,
                                                                            pnlBuilder,
                                                                            MCR_FOLDER_TITLE.getString(),
                                                                            resourceRetriever,
                                                                            warningIcon,
                                                                            mcrRemoveCmdLabelModel,
                                                                            uninstallFlagModel);
        return createPanelStep(pnlUI, "help.folder");
    }

    @Override
    public Step buildInstallationOptionsStep(final InstallOptionModel desktopShortcutModel, final InstallOptionModel startMenuShortcutModel) {
        // A real options step is built only on Windows, and only when both shortcut models are
        // non-null. In every other case a NoOpStep is returned instead of null.
        if (platform.isWindows()) {
            if (desktopShortcutModel != null && startMenuShortcutModel != null) {
                final PanelUI pnlUI = new OptionsPanelUI(bundle, scf, pnlBuilder, desktopShortcutModel, startMenuShortcutModel, usageDataCollector);
                return createPanelStep(pnlUI, "help.options");
            }
        }
        return new NoOpStep();
    }

    @Override
    public Step buildSymlinkOnlyInstallationOptionsStep(final InstallOptionModel symlinkOptionModel) {
        // The reverse platform test of the Windows options: only a platform that is neither
        // Windows nor Mac, with a non-null symlink model, gets LinuxOptionsPanelUI. Mac always
        // falls through to NoOpStep.
        if (!platform.isWindows() && !platform.isMac()) {
            if (symlinkOptionModel != null) {
                final PanelUI pnlUI = new LinuxOptionsPanelUI(bundle, scf, pnlBuilder, folderUtils, symlinkOptionModel,
                        usageDataCollector);
                return createPanelStep(pnlUI, "help.options");
            }
        }
        return new NoOpStep();
    }

    @Override
    public Step buildConfirmationStep(final String summary) {
        // Shows the footer image by default.
        return buildConfirmationStep(summary, true);
    }

    @Override
    public Step buildConfirmationStep(final String summary, final boolean showFooterImage) {
        // The INSTALL button properties set up the confirmation panel for installing. The download
        // variant below passes DOWNLOAD and always shows the footer.
        PanelUI pnlUI = new ConfirmationPanelUI(bundle, scf, pnlBuilder, summary, INSTALL);
        return createPanelStep(pnlUI, "help.confirm", showFooterImage);
    }

    @Override
    public Step buildDownloadConfirmationStep(final String summary) {
        PanelUI pnlUI = new ConfirmationPanelUI(bundle, scf, pnlBuilder, summary, DOWNLOAD);
        return createPanelStep(pnlUI, "help.confirm.download");
    }

    @Override
    public Step buildFolderSelectionStep(final DefaultedModel<String> model) {
        // The plain folder panel uses the FOLDER_TITLE title. The user-app variant below reuses
        // the same panel class with OPTIONS_TITLE.
        PanelUI pnlUI = new FolderSelectionPanelUI(bundle, scf, pnlBuilder, folderUtils, model,
                FOLDER_TITLE.getString(), usageDataCollector);
        return createPanelStep(pnlUI, "help.folder");
    }

    @Override
    public Step buildUserAppFolderSelectionStep(final DefaultedModel<String> model, final FileSystem fileSystem,
                                                final InstallOptionModel addDesktopShortcut, final boolean showFooterImage) {
        // The panel is picked by getUserAppFolderSelectionPanelUI, and the caller's
        // showFooterImage flag is passed on unchanged.
        return createPanelStep(getUserAppFolderSelectionPanelUI(model, addDesktopShortcut), "help.folder", showFooterImage);
    }

    private PanelUI getUserAppFolderSelectionPanelUI(final DefaultedModel<String> model,
                                                     final InstallOptionModel addDesktopShortcut) {
        // Only Windows adds a desktop-shortcut checkbox panel. On other platforms
        // addDesktopShortcut is not read at all, and the panel is built with the shorter
        // constructor.
        if (platform.isWindows()) {
            final JPanel desktopShortcutPanel = createDesktopShortcutCheckbox(addDesktopShortcut);
            return new FolderSelectionPanelUI(bundle, scf, pnlBuilder, folderUtils, model,
                    OPTIONS_TITLE.getString(), usageDataCollector, desktopShortcutPanel);
        } else {
            return new FolderSelectionPanelUI(bundle, scf, pnlBuilder, folderUtils, model,
                    OPTIONS_TITLE.getString(), usageDataCollector);
        }
    }

    private JPanel createDesktopShortcutCheckbox(final InstallOptionModel addDesktopShortcut) {
        // Builds a checkbox named OPTIONS_DESKTOP_CB, links it to the option model through the
        // component factory, and wraps it in its own panel so FolderSelectionPanelUI receives a
        // single JPanel.
        final String checkboxText = bundle.getString("userApp.desktop.shortcut");
        final AbstractButton desktopCheckBox = scf.createCheckBox(checkboxText, WizardComponentName.OPTIONS_DESKTOP_CB);
        scf.createAssociation(desktopCheckBox, addDesktopShortcut);
        final JPanel desktopShortcutPanel = scf.createPanel();
        desktopShortcutPanel.add(desktopCheckBox, BorderLayout.NORTH);
        return desktopShortcutPanel;
    }


    @Override
    public Step buildDownloadFolderSelectionStep(
            final DefaultedModel<File> downloadFolderModel,
            final PlatformModel<AvailablePlatform> platformModel) {
        // Takes a File-based folder model rather than a String one, plus the platform model. The
        // help topic is HELP_DOWNLOAD_FOLDER.
        PanelUI pnlUI = new DownloadFolderSelectionPanelUI(bundle, scf, pnlBuilder, folderUtils, downloadFolderModel,
                platformModel, usageDataCollector);
        return createPanelStep(pnlUI, WizardResourceKeys.HELP_DOWNLOAD_FOLDER.getKey());
    }

    @Override
    public Step buildStatusStep(final BackgroundTask task, final boolean hasImage) {
        // Shows the footer image by default.
        return buildStatusStep(task, hasImage, true);
    }

    @Override
    public Step buildStatusStep(final BackgroundTask task, final boolean hasImage, final boolean showFooterImage) {
        // Status steps carry no help path and bypass the private helpers, using the factory's task
        // overload instead. hasImage goes to the panel, while showFooterImage goes to the step;
        // the two are separate flags.
        PanelUI pnlUI = new StatusPanelUI(bundle, scf, pnlBuilder, task, ui, hasImage);
        return pnlStepFactory.createPanelStep(pnlUI, task, showFooterImage);
    }

    @Override
    public Step buildInstallAgentFinalPanel(final String notes) {
        final PanelUI pnlUI = new InstallAgentFinalPanelUI(bundle, scf, pnlBuilder, notes);
        // The final panel shows no footer image; it reuses the "help.folder" topic.
        return createPanelStep(pnlUI, "help.folder", false);
    }

    @Override
    public Step buildTrialsWelcomePanelStep(final Collection<String> trialsProducts) {
        // The one-argument helper passes no help topic. Note the argument order: resourceRetriever
        // comes first and bundle fourth, unlike most panels here.
        final PanelUI pnlUI = new TrialsWelcomePanelUI(resourceRetriever, scf, pnlBuilder, bundle, trialsProducts);
        return createPanelStep(pnlUI);
    }

    @Override
    public Step buildTrialsFinalPanelStep(final Model<CheckBoxConfiguration> launchMatlabModel) {
        // Like the trials welcome step, this one has no help topic. The launch checkbox
        // configuration model is read by the panel itself.
        final PanelUI pnlUI = new TrialsFinalPanelUI(bundle, scf, pnlBuilder, resourceRetriever,
                launchMatlabModel);
        return createPanelStep(pnlUI);
    }

    @Override
    public Step buildAddOnsUninstallerWelcomePanelStep(final Collection<String> addonsProducts) {
        // Same constructor shape as TrialsWelcomePanelUI, with the retriever first and the bundle
        // fourth, and no help topic.
        final PanelUI pnlUI = new UninstallAddOnWelcomePanelUI(resourceRetriever, scf, pnlBuilder, bundle,
                addonsProducts);
        return createPanelStep(pnlUI);
    }

    @Override
    public Step buildAddOnsUninstallStatusStep(final BackgroundTask task) {
        // Passes true for the panel's image flag.
        PanelUI pnlUI = new AddonsUninstallStatusPanelUI(bundle, scf, pnlBuilder, task, ui, true);
        // The footer image is always shown here, and the cancel question comes from the
        // uninstall-specific key.
        return pnlStepFactory.createPanelStep(pnlUI, task, true, WizardResourceKeys.CANCEL_UNINSTALL_TEXT);
    }

    @Override
    public Step buildFinalPanelStep(final Model<CheckBoxConfiguration> displayActivateCheckboxModel,
            final Model<CheckBoxConfiguration> displayDeleteCheckboxModel, final boolean showMessage, final int productCount,
            final String labelText) {
        // The branch is fixed at build time from the model's current value. Only NOT_VISIBLE
        // selects DefaultFinalPanelUI; any other value, null included, selects
        // ActivateFinalPanelUI with the "help.activate" URI. showMessage is passed in a different
        // position in the two constructors.
        if (NOT_VISIBLE.equals(displayActivateCheckboxModel.get())) {
            final PanelUI pnlUI = new DefaultFinalPanelUI(bundle, scf, pnlBuilder, showMessage, displayDeleteCheckboxModel,
                    productCount, labelText);
            return createPanelStep(pnlUI);
        } else {
            final PanelUI pnlUI = new ActivateFinalPanelUI(bundle, scf, pnlBuilder, getActivateHelpURI(),
                    displayActivateCheckboxModel, displayDeleteCheckboxModel, productCount, labelText, showMessage,
                    usageDataCollector);
            return createPanelStep(pnlUI);
        }
    }

    @Override
    public Step buildDownloadFinalPanelStep(final int productCount, final String productNames,
            final Model<CheckBoxConfiguration> openLocationCheckBoxModel) {
        // The product count and names string are shown by the panel, and the open-location
        // checkbox model is handed to it as-is.
        final PanelUI pnlUI = new DownloadFinalPanelUI(bundle, scf, pnlBuilder,
                productCount, productNames, openLocationCheckBoxModel, usageDataCollector);
        return createPanelStep(pnlUI);
    }

    @Override
    public Step buildNotesStep(final String notes) {
        // Empty notes mean no notes panel, so a NoOpStep is returned; null notes also take
        // this branch, since equalsIgnoreCase returns false for null.
        if (!"".equalsIgnoreCase(notes)) {
            // Any non-empty string gets a notes panel, including one made only of spaces, because
            // "   " is not equal to "".
            final PanelUI pnlUI = new NotesPanelUI(bundle, scf, pnlBuilder, notes);
            return createPanelStep(pnlUI, "help.setup");
        }
        return new NoOpStep();
    }

    @Override
    public <T> Step buildUninstallerProductSelectionStep(final ProductModel<T> model, final ProductTableFormat<T> format,
                                                         final Model<Boolean> showProductTableModel,
                                                         final InstallOptionModel... uninstallOptionsModels) {
        // The varargs option models reach the panel as an array. Passing none gives an empty
        // array, not null.
        final PanelUI pnlUI = new UninstallerProductSelectionPanelUI(bundle, scf, pnlBuilder, model, format,
                srcPathProvider, showProductTableModel, uninstallOptionsModels);
        return createPanelStep(pnlUI);
    }

    @Override
    public Step buildUninstallerFinishStep(final Model<Boolean> customiserRemovedModel) {
        // Like the uninstaller product screen, this step gets the source path provider; it also
        // gets the customiser-removed model.
        final PanelUI pnlUI = new UninstallerFinishPanelUI(bundle, scf, pnlBuilder, srcPathProvider, customiserRemovedModel);
        return createPanelStep(pnlUI);
    }

    @Override
    public Step buildLoginPanelStep(final Model<String> usernameModel, final Model<String> passwordModel,
            final Model<OptionSelectedState> hasAccountModel) {
        // Credentials and the has-account choice live in the caller's models. The panel also gets
        // the hyperlink provider.
        final PanelUI pnlUI = new LoginPanelUI(bundle, scf, pnlBuilder, usernameModel, passwordModel, hasAccountModel,
            hyperlinkProvider);
        return createPanelStep(pnlUI, "help.login");
    }

    @Override
    public <T> Step buildEntitlementSelectionPanelStep(final Model<T[]> entitlementsModel,
            final Model<T> defaultEntitlementModel, final AccessibleTableFormat<T> tableFormat,
            final Model<Boolean> useActivationKeyModel, final Model<String> activationKeyModel) {

        // HELP_ENTITLEMENT_SELECTION serves twice: as this step's help topic and, resolved through
        // Help, as a URI inside the panel. The panel receives activationKeyModel before
        // useActivationKeyModel, the reverse of this method's parameter order.
        return createPanelStep(new EntitlementSelectionPanelUI(bundle, scf, pnlBuilder, entitlementsModel,
                defaultEntitlementModel, tableFormat, activationKeyModel, useActivationKeyModel, getEntitlementSelectionHelpURI()),
                HELP_ENTITLEMENT_SELECTION.getKey());
    }

    private URI getEntitlementSelectionHelpURI() {
        return getHelpURI(HELP_ENTITLEMENT_SELECTION.getKey());
    }

    @Override
    public Step buildActivationKeyPanelStep(final Model<String> activationKeyModel) {

        // As with entitlement selection, HELP_ACTIVATION_KEY is both the step's help topic and,
        // through Help, the URI given to the panel.
        return createPanelStep(new ActivationKeyPanelUI(bundle, scf, pnlBuilder, activationKeyModel,
                getHelpURI(HELP_ACTIVATION_KEY.getKey())), HELP_ACTIVATION_KEY.getKey());
    }
    @Override
    public Step buildCreateAccountPanelStep(final Model<String> firstNameModel,
            final Model<String> lastNameModel, final Model<String> emailModel,
            final Model<String> passwordModel, final Model<String> passwordRetypeModel,
            final Model<String> emailRetypeModel, final Model<String> activationKeyModel) {

        // The seven account models are passed in the same order they arrive. The help topic is
        // HELP_CREATE_ACCOUNT.
        return createPanelStep(new CreateAccountPanelUI(bundle, scf, pnlBuilder, firstNameModel, lastNameModel,
                emailModel, passwordModel, passwordRetypeModel, emailRetypeModel, activationKeyModel),
                HELP_CREATE_ACCOUNT.getKey());
    }

    @Override
    public Step buildLicenseFilePanelStep(final Model<String> licenseFileModel) {
        final PanelUI pnlUI;

        // folderUtils goes to the panel along with the license file path model.
        pnlUI = new LicenseFilePanelUI(bundle, scf, pnlBuilder, folderUtils, licenseFileModel);

        return createPanelStep(pnlUI, HELP_LICENSE_FILE.getKey());
    }

    @Override
    public Step buildLicenseServicePanelStep(final InstallOptionModel model,
                                             final String logLocation, final File lmgrd,
                                             final File licenseFile) {

        // Only Windows gets a license manager configuration panel; the log location, lmgrd and
        // license file are passed through. Every other platform gets a NoOpStep.
        if (platform.isWindows()) {
            final PanelUI pnlUI = new WindowsLicenseManagerConfigPanelUI(bundle, scf, pnlBuilder, model,
                    ui, logLocation, lmgrd, licenseFile, usageDataCollector);
            return createPanelStep(pnlUI, HELP_LICENSE_MANAGER_CONFIG.getKey());
        }
        return new NoOpStep();
    }

    @Override
    public Step buildVerifyEmailAddressPanelStep(final Model<String> emailModel,
            final Model<String> passwordModel) {

        // The panel is built only from the shared UI services. The help topic is
        // HELP_EMAIL_VERIFICATION.
        return createPanelStep(new EmailVerificationPanelUI(bundle, scf, pnlBuilder),
                HELP_EMAIL_VERIFICATION.getKey());
    }

    @Override
    public Step buildDownloadInstallPanelStep(final Model<Boolean> runInstallerModel) {
        // The run-installer flag model and the resource retriever go to the panel. The help topic
        // is DOWNLOAD_INSTALL_HELP.
        return createPanelStep(new DownloadInstallPanelUI(bundle, scf, pnlBuilder, runInstallerModel, resourceRetriever),
                DOWNLOAD_INSTALL_HELP.getKey());
    }

    private Step createPanelStep(final PanelUI pnlUI) {
        // Used by the trials, add-on, final and uninstaller screens; no help topic is attached.
        return pnlStepFactory.createPanelStep(pnlUI);
    }

    private Step createPanelStep(final PanelUI pnlUI, final String helpPath) {
        // Defaults to showing the footer image, so callers that give only a help path never hide
        // it.
        return createPanelStep(pnlUI, helpPath, true);
    }

    /**
     * showFooterImage is passed on to the factory.
     */
    private Step createPanelStep(final PanelUI pnlUI, final String helpPath,
            final boolean showFooterImage) {
        return pnlStepFactory.createPanelStep(pnlUI, helpPath, showFooterImage);
    }
}
