package com.mathworks.installwizard.model;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Downloader;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.SoftwareManager;
import com.mathworks.install.ValidatedFik;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;

import java.io.File;
import java.io.IOException;

/**
 * Creates the models the install and uninstall workflows show and change, and the tasks that do
 * the work.
 */
public interface InstallModelFactory {

    /**
     * The products of the source folder that the checked key allows.
     */
    Installer createInstaller(File sourceFolder, ValidatedFik validatedFik) throws IOException;

    /**
     * The installer's products; selecting one here selects it in the installer.
     */
    ProductModel<AvailableProduct> createProductModel(Installer install);

    /**
     * How the product table shows each product.
     */
    ProductTableFormat<AvailableProduct> createProductTableFormat(ProductModel<AvailableProduct> productModel);

    /**
     * The install folder, defaulting to the configuration's folder for the products.
     */
    DefaultedModel<String> createInstallFolderModel(SoftwareManager install);

    /**
     * The folder to download into, defaulting to the release's folder in the user's downloads.
     */
    DefaultedModel<File> createDownloadFolderModel();

    /**
     * Downloads the downloader's selected products into the folder.
     */
    BackgroundTask createDownloadTask(Downloader downloader, File folder);

    /**
     * The option to put symbolic links to the products' programs into a folder; not selected at
     * first.
     */
    InstallOptionModel createSymlinkOptionModel(Installer install);

    /**
     * The URL of the configuration's licence agreement, empty when it has none.
     */
    String getLicenseAgreementLocation();

    /**
     * Extracts the selected products into the folder, records them, writes the licence file (when
     * a path is given), the saved configuration, runs the configuration's post-install commands
     * and makes the links when that option is selected.
     */
    BackgroundTask createInstallTask(Installer install, Model<String> folderModel, Model<String> licenseFileModel,
                                     InstallOptionModel symlinkOptionModel);

    /**
     * The configuration's setup notes for what was installed into the folder, as HTML paragraphs.
     */
    String getSetupNotes(Installer install, File folder);

    /**
     * The configuration's uninstall options for these products, given the default preferences
     * option.
     */
    InstallOption[] getUninstallOptions(AvailableProduct[] products, InstallOption defaultPreferencesOption);

    /**
     * Removes the installer's selected products from the folder.
     */
    BackgroundTask createUninstallTask(Installer install, File folder);

    /**
     * Checkbox models for the options the user may still choose; options already selected get none
     * and keep their selection.
     */
    InstallOptionModel[] createDeletePreferencesOptionModels(InstallOption[] options);
}
