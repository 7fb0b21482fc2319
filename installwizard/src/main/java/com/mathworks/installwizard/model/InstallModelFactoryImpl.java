package com.mathworks.installwizard.model;

import com.google.inject.Inject;
import com.mathworks.install.AbstractInstallOption;
import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Downloader;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallOption;
import com.mathworks.install.InstallOptionType;
import com.mathworks.install.Installer;
import com.mathworks.install.InstallerBuilder;
import com.mathworks.install.InstallerRequirements;
import com.mathworks.install.SoftwareManager;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

/**
 * Job properties, when present, override the defaults: products picks the selection and
 * destinationFolder the install folder. Everything else comes from the configuration and platform.
 */
final class InstallModelFactoryImpl implements InstallModelFactory {
    /**
     * Where the links to the programs go unless the user chooses another folder.
     */
    private static final String DEFAULT_SYMLINK_FOLDER = "/usr/local/bin";

    private final InstallerBuilder installerBuilder;
    private final InstallConfiguration configuration;
    private final InstallerRequirements requirements;
    private final CommandFactory commandFactory;
    private final ServiceFactory serviceFactory;
    private final IO io;
    private final Properties properties;
    private final Platform platform;
    private final HyperlinkProvider hyperlinkProvider;
    private final SourcePathProvider sourcePathProvider;
    private final WizardUI ui;
    private final AppLogger logger;
    private final UsageDataCollector usageDataCollector;

    @Inject
    InstallModelFactoryImpl(final InstallerBuilder installerBuilder, final InstallConfiguration configuration,
                            final InstallerRequirements requirements, final CommandFactory commandFactory,
                            final ServiceFactory serviceFactory, final IO io, final Properties properties,
                            final Platform platform, final HyperlinkProvider hyperlinkProvider,
                            final SourcePathProvider sourcePathProvider, final WizardUI ui, final AppLogger logger,
                            final UsageDataCollector usageDataCollector) {
        this.installerBuilder = installerBuilder;
        this.configuration = configuration;
        this.requirements = requirements;
        this.commandFactory = commandFactory;
        this.serviceFactory = serviceFactory;
        this.io = io;
        this.properties = properties;
        this.platform = platform;
        this.hyperlinkProvider = hyperlinkProvider;
        this.sourcePathProvider = sourcePathProvider;
        this.ui = ui;
        this.logger = logger;
        this.usageDataCollector = usageDataCollector;
    }

    @Override
    public Installer createInstaller(final File sourceFolder, final ValidatedFik validatedFik) throws IOException {
        return installerBuilder.buildInstaller(sourceFolder, validatedFik);
    }

    /**
     * The job's products (names separated by commas, from the input file), when given, are the
     * ones selected.
     */
    @Override
    public ProductModel<AvailableProduct> createProductModel(final Installer install) {
        final ProductModel<AvailableProduct> model = new ProductModelImpl(install);
        final String products = properties.getProperty("products");
        // Without a products property the installer's own selection stays. With one, every product
        // not named is deselected, so an unknown name or an empty value selects nothing. Names
        // match getName() exactly and are case-sensitive. Example: " A , B " trims to "A , B" and
        // splits to [A, B].
        if (products != null) {
            final List<String> names = Arrays.asList(products.trim().split("\\s*,\\s*"));
            for (final AvailableProduct product : model.getProducts()) {
                model.setSelected(product, names.contains(product.getName()));
            }
        }
        return model;
    }

    /**
     * One column: the product's name and version.
     */
    @Override
    public ProductTableFormat<AvailableProduct> createProductTableFormat(final ProductModel<AvailableProduct> productModel) {
        return new ProductTableFormat<AvailableProduct>() {
            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public String getColumnName(final int column) {
                // There is only one column, so the index is not checked.
                return ResourceKeys.PRODUCT_HEADER.getString();
            }

            @Override
            public Object getColumnValue(final AvailableProduct product, final int column) {
                // Name and version joined by one space, e.g. name "X" with version "1.0" gives "X
                // 1.0".
                return product.getName() + ' ' + product.getVersion();
            }
        };
    }

    /**
     * The job's destinationFolder (from the input file), otherwise the configuration's folder
     * relative to where programs go on the platform.
     */
    @Override
    public DefaultedModel<String> createInstallFolderModel(final SoftwareManager install) {
        // If ProgramFiles is unset, getenv returns null. new File(null, child) then stands for the
        // child alone, so getAbsolutePath resolves it against the working directory.
        final String programs = platform.isWindows() ? System.getenv("ProgramFiles") : platform.isMac() ? "/Applications" : "/usr/local";
        // The default is always computed, even when destinationFolder is set. The property value
        // is used as given and is not made absolute.
        return new DefaultedModelImpl<String>(properties.getProperty("destinationFolder", new File(programs,
                configuration.getDefaultInstallationDirectory(platform, install.getAvailableProducts())).getAbsolutePath()));
    }

    @Override
    public DefaultedModel<File> createDownloadFolderModel() {
        // The user's home, then Downloads, then the release name. Nothing is created on disk here.
        return new DefaultedModelImpl<File>(new File(new File(System.getProperty("user.home"), "Downloads"),
                WizardResourceKeys.RELEASE.getString()));
    }

    @Override
    public BackgroundTask createDownloadTask(final Downloader downloader, final File folder) {
        return new DownloadTask(downloader, folder, ui, logger);
    }

    /**
     * Its commands are the configuration's links to the selected products' programs.
     */
    @Override
    public InstallOptionModel createSymlinkOptionModel(final Installer install) {
        // getCommands reads the selection when it is called. The links therefore follow the
        // products selected when the install runs, not when this model is made.
        final InstallOption option = new AbstractInstallOption(null, false, InstallOptionType.CUSTOM) {
            @Override
            public Command[] getCommands(final CommandFactory factory, final ServiceFactory services) {
                return configuration.createSymbolicLinkCommands(install.getSelectedAvailableProducts(),
                        platform.getArchString(), this, factory);
            }
        };
        // The context holds the link folder; the user may replace it through the model.
        option.setContext(DEFAULT_SYMLINK_FOLDER);
        return new OptionModel(option);
    }

    @Override
    public String getLicenseAgreementLocation() {
        final URL url = configuration.getLicenseAgreementURL();
        // Null becomes the empty string, so callers test for empty rather than null.
        return url == null ? "" : url.toString();
    }

    /**
     * The licence file option writes the file the user gave as the installation's licence.
     */
    @Override
    public BackgroundTask createInstallTask(final Installer install, final Model<String> folderModel,
                                            final Model<String> licenseFileModel, final InstallOptionModel symlinkOptionModel) {
        // InstallTask fills in this option's context from the licence file model and sets its
        // selection when it runs.
        final InstallOption licenseOption = new AbstractInstallOption(null, false, InstallOptionType.CUSTOM) {
            @Override
            public Command[] getCommands(final CommandFactory factory, final ServiceFactory services) {
                return new Command[] {factory.createWriteLicenseFileCommand(this)};
            }
        };
        // The cast requires the symlink model to come from createSymlinkOptionModel; any other
        // InstallOptionModel throws ClassCastException.
        return new InstallTask(install, folderModel, licenseFileModel, licenseOption,
                ((OptionModel) symlinkOptionModel).getOption(), configuration, requirements, commandFactory, serviceFactory,
                io, properties, platform.getArchString(), sourcePathProvider.getSourcePath(), ui, logger, usageDataCollector);
    }

    @Override
    public String getSetupNotes(final Installer install, final File folder) {
        // No install options are passed. Notes are separated by a blank line in HTML; with no
        // notes the result is the empty string.
        return String.join("<br><br>", configuration.getSetupNotes(folder, new InstallOption[0], hyperlinkProvider,
                platform.getArchString(), install));
    }

    @Override
    public InstallOption[] getUninstallOptions(final AvailableProduct[] products, final InstallOption defaultPreferencesOption) {
        return configuration.getUninstallOptions(platform.getArchString(), products, defaultPreferencesOption);
    }

    @Override
    public BackgroundTask createUninstallTask(final Installer install, final File folder) {
        return new UninstallTask(install, folder, configuration, commandFactory, io, platform.getArchString(), ui, logger);
    }

    /**
     * A checkbox for each option the user may choose, those not selected at first.
     */
    @Override
    public InstallOptionModel[] createDeletePreferencesOptionModels(final InstallOption[] options) {
        final Collection<InstallOptionModel> models = new ArrayList<InstallOptionModel>();
        for (final InstallOption option : options) {
            // Options already selected are left out. Empty input gives an empty array.
            if (!option.isSelected()) {
                models.add(new OptionModel(option));
            }
        }
        return models.toArray(new InstallOptionModel[models.size()]);
    }
}
