package com.mathworks.install;

import java.io.File;

/**
 * What installers and downloaders share: products offered for selection.
 */
public interface SoftwareManager {
    /**
     * All offered products, sorted; a new array each call.
     */
    AvailableProduct[] getAvailableProducts();

    AvailableProduct[] getSelectedAvailableProducts();

    /**
     * Selected products that cannot go into the folder beside what it holds.
     */
    AvailableProduct[] getIncompatibleProducts(File folder);

    boolean folderContainsNewerVersion(AvailableProduct product, File folder);
}
