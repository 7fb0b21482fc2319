package com.mathworks.install;

import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;

/**
 * Installs the selected products into a folder, or uninstalls them from the folder they were
 * installed in (see {@link InstallerBuilder}).
 */
public interface Installer extends SoftwareManager {
    /**
     * Selected products whose number matches a product installed in the folder, whatever version
     * or release that installed product has.
     */
    AvailableProduct[] getSelectedProductsAlreadyInstalled(File folder);

    /**
     * The uninstall option that deletes the user's preferences; not selected at first.
     */
    InstallOption getDefaultPreferencesOption();

    /**
     * Selected products that a product not selected requires.
     */
    AvailableProduct[] getSelectedProductsRequiredByOthers();

    /**
     * Extracts the selected products' components into the folder and records the installed-product
     * data there.
     */
    void install(File folder, InstallFlowControlHandler handler, InstallStatusObserver... observers)
            throws IOException, InterruptedException;

    /**
     * Deletes the selected products' files that no remaining product uses and removes them from the
     * installed-product data.
     */
    void uninstall(File folder, InstallFlowControlHandler handler, InstallStatusObserver... observers)
            throws IOException, InterruptedException;
}
