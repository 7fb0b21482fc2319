package com.mathworks.installwizard.model;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Installer;
import com.mathworks.wizard.model.ProductModel;

import java.util.Arrays;
import java.util.List;

/**
 * The products an installer offers; selecting one here selects it in the installer.
 */
final class ProductModelImpl implements ProductModel<AvailableProduct> {
    private final Installer install;
    private final List<AvailableProduct> products;

    ProductModelImpl(final Installer install) {
        this.install = install;
        // The list is fixed at construction and is fixed-size, as Arrays.asList is.
        products = Arrays.asList(install.getAvailableProducts());
    }

    @Override
    public List<AvailableProduct> getProducts() {
        return products;
    }

    @Override
    public boolean isSelected(final AvailableProduct product) {
        // Asks the installer each time, so the answer is whatever the installer reports at that
        // moment.
        return Arrays.asList(install.getSelectedAvailableProducts()).contains(product);
    }

    @Override
    public void setSelected(final AvailableProduct product, final boolean selected) {
        // Sets the flag on the product itself; the installer is not called here.
        product.setSelected(selected);
    }

    /**
     * A product with nothing left to fetch is already there.
     */
    @Override
    public boolean isAnyProductPreviouslyDownloaded() {
        for (final AvailableProduct product : products) {
            // True at the first product with a download size of zero; an empty list gives false.
            if (product.getDownloadSize() == 0) {
                return true;
            }
        }
        return false;
    }
}
