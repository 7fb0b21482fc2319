package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.SoftwareManager;
import com.mathworks.wizard.model.ProductModel;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The products a downloader offers. A product was downloaded into the folder before when the
 * definitions a download writes beside the archives, mwcontents_&lt;number&gt;_&lt;version&gt;.xml,
 * are there.
 */
final class DownloadProductModel implements ProductModel<AvailableProduct> {
    private final List<AvailableProduct> products;
    private final File folder;

    DownloadProductModel(final SoftwareManager downloader, final File folder) {
        // A fixed-size view of the downloader's array.
        products = Arrays.asList(downloader.getAvailableProducts());
        this.folder = folder;
    }

    @Override
    public List<AvailableProduct> getProducts() {
        return products;
    }

    @Override
    public boolean isSelected(final AvailableProduct product) {
        return product.canInstall();
    }

    @Override
    public void setSelected(final AvailableProduct product, final boolean selected) {
        product.setSelected(selected);
    }

    @Override
    public boolean isAnyProductPreviouslyDownloaded() {
        for (final AvailableProduct product : products) {
            // E.g. product 2 at version 1.0 is found as mwcontents_2_1.0.xml. One product found is
            // enough.
            if (new File(folder, "mwcontents_" + product.getProductNumber() + '_' + product.getVersion() + ".xml").isFile()) {
                return true;
            }
        }
        return false;
    }
}
