package com.mathworks.installwizard.command;

import com.google.inject.Inject;
import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Downloader;
import com.mathworks.install.DownloaderBuilder;
import com.mathworks.install.DownloaderBuilderFactory;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.InstallerRequirements;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.ValidatedFikFactory;
import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.condition.ControllingProductCondition;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.InstallerDownloadURLInfo;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.internal.dws.client.DownloadService;
import com.mathworks.internal.dws.client.ReleaseData;
import com.mathworks.internal.mwaws.client.v6.ActivationService;
import com.mathworks.internal.mwaws.client.v6.MWAEntitlement;
import com.mathworks.mlwebservices.ControllingProductProvider;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.command.ServiceTaskStep;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.ui.MessageType;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.worker.WorkerFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Creates the steps of this package for the workflows.
 */
public final class InstallCommandStepFactoryImpl implements InstallCommandStepFactory {
    /**
     * Where the download flow keeps the product archives, inside the folder it downloads into.
     */
    private static final String ARCHIVES = "archives";

    private final InstallConfiguration configuration;
    private final InstallerRequirements requirements;
    private final ValidatedFikFactory validatedFikFactory;
    private final WizardUI ui;
    private final ActivationService activationService;
    private final ExceptionHandler exceptionHandler;
    private final WorkerFactory workerFactory;
    private final AppLogger logger;
    private final File logFile;
    private final Platform platform;
    private final IO io;
    private final CommandFactory commandFactory;
    private final ServiceFactory serviceFactory;
    private final SourcePathProvider sourcePathProvider;
    private final ExecutorService executorService;
    private final UsageDataCollector usageDataCollector;
    private final Properties properties;
    private final DownloadService downloadService;
    private final DownloaderBuilderFactory downloaderBuilderFactory;
    private final ProxyConfiguration proxyConfiguration;
    /**
     * For the option commands, run on the event thread: nothing to wait for, problems are shown.
     */
    private final InstallFlowControlHandler flowControlHandler = new InstallFlowControlHandler() {
        @Override
        public boolean checkTaskState() {
            // Nothing pauses these commands, so they always go on.
            return true;
        }

        @Override
        public void exception(final Throwable throwable) {
            logger.logMsg(String.valueOf(throwable));
            // The message can be null. String.valueOf turns it into "null" so the dialog still
            // opens.
            alert(ResourceKeys.ERROR_UNINSTALLER.getString(), String.valueOf(throwable.getMessage()));
        }

        @Override
        public void alert(final String title, final String message) {
            ui.showErrorMessage(title, message);
        }
    };

    @Inject
    InstallCommandStepFactoryImpl(final InstallConfiguration configuration, final InstallerRequirements requirements,
                                  final ValidatedFikFactory validatedFikFactory, final WizardUI ui,
                                  final ActivationService activationService, final ExceptionHandler exceptionHandler,
                                  final WorkerFactory workerFactory, final AppLogger logger, final File logFile,
                                  final Platform platform, final IO io, final CommandFactory commandFactory,
                                  final ServiceFactory serviceFactory, final SourcePathProvider sourcePathProvider,
                                  final Properties properties, final DownloadService downloadService,
                                  final DownloaderBuilderFactory downloaderBuilderFactory,
                                  final ProxyConfiguration proxyConfiguration, final ExecutorService executorService,
                                  final UsageDataCollector usageDataCollector) {
        this.executorService = executorService;
        this.usageDataCollector = usageDataCollector;
        this.configuration = configuration;
        this.requirements = requirements;
        this.validatedFikFactory = validatedFikFactory;
        this.ui = ui;
        this.activationService = activationService;
        this.exceptionHandler = exceptionHandler;
        this.workerFactory = workerFactory;
        this.logger = logger;
        this.logFile = logFile;
        this.platform = platform;
        this.io = io;
        this.commandFactory = commandFactory;
        this.serviceFactory = serviceFactory;
        this.sourcePathProvider = sourcePathProvider;
        this.properties = properties;
        this.downloadService = downloadService;
        this.downloaderBuilderFactory = downloaderBuilderFactory;
        this.proxyConfiguration = proxyConfiguration;
    }

    @Override
    public Step createConnectionCheckStep() {
        // Has its own connection error title instead of the shared service title of
        // createServiceStep.
        return new ServiceTaskStep(new ConnectionCheckCallable(activationService, exceptionHandler, logFile), workerFactory,
                ui, ResourceKeys.ERROR_CONNECTION_TITLE.getString(), "Checking the connection to the activation service", logger);
    }

    @Override
    public Step createGetEntitlementsStep(final Model<String> tokenModel, final Model<String> emailModel,
                                          final Model<MWAEntitlement[]> entitlementsModel) {
        // The controlling products are read from the properties each time the step is created.
        return createServiceStep(new GetEntitlementsCallable(ui, exceptionHandler, ResourceKeys.CLIENT_STRING.getString(),
                logFile.getAbsolutePath(), activationService, new ControllingProductProvider().getControllingProducts(properties),
                tokenModel, emailModel, entitlementsModel), "Getting the entitlements of the account");
    }

    @Override
    public Step createAssociateSelfStep(final Model<String> tokenModel, final Model<String> activationKeyModel) {
        return createServiceStep(new AssociateSelfCallable(ui, exceptionHandler, ResourceKeys.CLIENT_STRING.getString(),
                activationService, tokenModel, activationKeyModel, logger, logFile.getAbsolutePath()), "Associating the activation key");
    }

    /**
     * Updates are taken; when the service offers nothing for the entitlement, that is shown and
     * the wizard stays.
     */
    @Override
    public Step createCheckForUpdatesStep(final Model<String> tokenModel, final Model<MWAEntitlement> entitlementModel,
                                          final Model<ReleaseData[]> releaseDataModel,
                                          final Model<ValidatedFik> validatedFikModel) {
        // Starts false and is read only after the check has run.
        final Model<Boolean> offered = new ModelImpl<Boolean>(false);
        final CheckForUpdatesCallable check = new CheckForUpdatesCallable(ui, exceptionHandler,
                ResourceKeys.CLIENT_STRING.getString(), downloadService, platform.getArchString(), tokenModel, entitlementModel,
                offered, new ModelImpl<Boolean>(true), releaseDataModel, validatedFikModel, logger, logFile.getAbsolutePath());
        return createServiceStep(() -> {
            // Two cases. If the check succeeds but nothing is offered, the message is shown here
            // and the wizard stays. If the check fails, no second message is shown.
            if (check.call() && !offered.get()) {
                ui.showErrorMessage(ResourceKeys.NOPRODUCTS_TITLE.getString(), ResourceKeys.NOPRODUCTS_MESSAGE.getString());
                return false;
            }
            // Only an offer moves the wizard on. A failed check leaves this false unless something
            // was offered.
            return offered.get();
        }, ResourceKeys.SERVICE_DWS_CHECK_MESSAGE.getString());
    }

    /**
     * Fetches the release's definitions and builds the downloader of its entitled products for the
     * platforms.
     */
    @Override
    public Step createDownloaderStep(final ReleaseData releaseData, final String[] platforms, final boolean withInstallers,
                                     final Model<Downloader> downloaderModel) {
        return createServiceStep(() -> {
            // Deleted in the finally below whether reading succeeds or fails.
            final File definitions = File.createTempFile("definitions", ".zip");
            try {
                new com.mathworks.instutil.Downloader().download(proxyConfiguration, releaseData.getDefinitionsUrl(),
                        definitions, bytes -> true);
                final DownloaderBuilder builder = downloaderBuilderFactory.createDownloaderBuilder(platforms, new String[0]);
                builder.readDownloadFile(definitions, releaseData);
                // Without installers the downloader gets an empty array, not null.
                downloaderModel.set(builder.buildDownloader(withInstallers ? releaseData.getInstallerDownloadURLInfos()
                        : new InstallerDownloadURLInfo[0], releaseData.getEntitledProducts()));
                return true;
            } catch (IOException e) {
                exceptionHandler.handleException(e, ResourceKeys.DOWNLOAD_ERROR_TITLE.getString(),
                        ResourceKeys.DOWNLOAD_ERROR_MESSAGE.getString());
                return false;
            } finally {
                // A failed delete is not reported.
                definitions.delete();
            }
        }, "Reading the products of " + releaseData.getRelease());
    }

    /**
     * All service steps made here share the generic service error title.
     */
    private Step createServiceStep(final Callable<Boolean> callable, final String progressMessage) {
        return new ServiceTaskStep(callable, workerFactory, ui, ResourceKeys.ERROR_SERVICE_TITLE.getString(), progressMessage, logger);
    }

    @Override
    public Step createFikCheckStep(final Model<String> fikModel, final Model<ValidatedFik> validatedFikModel) {
        return new FikCheckStep(validatedFikFactory, ui, fikModel, validatedFikModel);
    }

    @Override
    public Step createCheckInstallerRequirementsStep() {
        // False for the installer, true for the uninstaller. This flag is the only difference
        // between the two steps.
        return new CheckRequirementsStep(configuration, requirements, ui, false);
    }

    @Override
    public Step createCheckProductsSelectedStep(final Installer install) {
        return new CheckProductsSelectedStep(install, ui);
    }

    @Override
    public Step createCheckOverwritesForMCRStep(final Installer install, final DefaultedModel<String> folderModel) {
        return new CheckOverwritesForMCRStep(install, folderModel, ui);
    }

    @Override
    public Step createActivateStep(final Model<String> folderModel, final String activationKey) {
        // The activation key is passed on as given, "" when the run knows none.
        return new ActivateStep(configuration, folderModel, properties, proxyConfiguration, activationKey);
    }

    @Override
    public Step createCollectUdcGpuInfoStep(final String installFolder) {
        return new CollectUdcGpuInfoStep(platform.getArchString(), installFolder, executorService, logger, usageDataCollector);
    }

    @Override
    public Step createCheckUninstallerRequirementsStep() {
        return new CheckRequirementsStep(configuration, requirements, ui, true);
    }

    /**
     * The controlling product can only go together with every other product of the folder.
     */
    @Override
    public Step createCheckUninstallerControllingProductStep(final Installer install, final File folder) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                final AvailableProduct[] selected = install.getSelectedAvailableProducts();
                // For example, with 5 products in the folder and 3 selected including the
                // controlling one, the step refuses. With all 5 selected, it passes.
                if (isControllingProductAmong(Arrays.asList(selected))
                        && selected.length < install.getAvailableProducts().length) {
                    ui.showErrorMessage(ResourceKeys.ERROR_UNINSTALLER.getString(),
                            ResourceKeys.UNINSTALLER_CONTROLLING_PRODUCTS_MESSAGE.getString());
                    return false;
                }
                return true;
            }
        };
    }

    /**
     * A product that stays in the folder keeps the products it requires.
     */
    @Override
    public Step createCheckUninstallerProductDependenciesStep(final Installer install, final File folder) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Only the first required product is named in the message.
                final AvailableProduct[] required = install.getSelectedProductsRequiredByOthers();
                if (required.length > 0) {
                    ui.showErrorMessage(ResourceKeys.DEPENDENCIES_TITLE.getString(),
                            ResourceKeys.DEPENDENCIES_MESSAGE_UNINSTALL.getString(required[0].getName()));
                    return false;
                }
                return true;
            }
        };
    }

    /**
     * Runs the commands of the options the user selected, such as deleting the preferences.
     */
    @Override
    public Step createApplyUninstallOptionSelection(final Installer install, final InstallOption[] options) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                try {
                    // Options run in array order, and each option's commands run in the order
                    // returned.
                    for (final InstallOption option : options) {
                        if (option.isSelected()) {
                            for (final Command command : option.getCommands(commandFactory, serviceFactory)) {
                                // Each command runs against the source path with the handler
                                // above, which never pauses.
                                command.execute(platform.getArchString(), new File(sourcePathProvider.getSourcePath()), flowControlHandler);
                            }
                        }
                    }
                    return true;
                } catch (IOException | InterruptedException e) {
                    exceptionHandler.handleException(e, ResourceKeys.ERROR_UNINSTALLER.getString(), e.getMessage());
                    return false;
                }
            }
        };
    }

    @Override
    public Step createRunTaskStep(final Step statusStep, final BackgroundTask task) {
        return new RunTaskStep(statusStep, task);
    }

    /**
     * Offers to delete the archives a download left in the folder.
     */
    @Override
    public Step createDeleteDownloadedArchivesStep(final ProductModel<AvailableProduct> productModel, final File folder) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                final File archives = new File(folder, ARCHIVES);
                // The directory is checked first, so the question is asked only when archives
                // exist.
                if (archives.isDirectory() && ui.getResponseToYesNoQuestion(ResourceKeys.UNINSTALL_ARCHIVES_TITLE.getString(),
                        ResourceKeys.UNINSTALL_ARCHIVES_QUESTION.getString(archives.getAbsolutePath()), MessageType.QUESTION)) {
                    try {
                        io.deleteDirectory(archives);
                    } catch (IOException e) {
                        // A failed delete is reported, but the step still moves on.
                        exceptionHandler.handleException(e, ResourceKeys.ERROR_UNINSTALLER.getString(), e.getMessage());
                    }
                }
                return true;
            }
        };
    }

    @Override
    public Step createDeactivateStep(final Installer install, final File folder) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // The folder, then the run's proxy settings as arguments.
                final Collection<String> arguments = new ArrayList<String>(Arrays.asList(folder.getAbsolutePath()));
                // Each setting becomes two arguments: name n with value v adds "-n" then "v". The
                // values must be strings, or the cast fails.
                ActivateStep.getProxyArguments(proxyConfiguration).forEach((name, value) -> {
                    arguments.add("-" + name);
                    arguments.add((String) value);
                });
                // Deactivates for the products the user selected. The step always moves on.
                configuration.deactivateInstallation(platform.getArchString(), install.getSelectedAvailableProducts(),
                        arguments.toArray(new String[arguments.size()]));
                return true;
            }
        };
    }

    @Override
    public Step createCheckIfControllingProductSelectedToBeUninstalledStep(final ProductModel<AvailableProduct> productModel,
                                                                           final Model<Boolean> selectedModel) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // The selection comes from the product model, not from the installer.
                final Collection<AvailableProduct> selected = new ArrayList<AvailableProduct>();
                for (final AvailableProduct product : productModel.getProducts()) {
                    if (productModel.isSelected(product)) {
                        selected.add(product);
                    }
                }
                // Nothing is refused here. Later steps read the flag.
                selectedModel.set(isControllingProductAmong(selected));
                return true;
            }
        };
    }

    private boolean isControllingProductAmong(final Collection<AvailableProduct> products) {
        // Judged for this computer's architecture, with a new condition on each call.
        return new ControllingProductCondition().isSatisfied(platform.getArchString(), products);
    }
}
