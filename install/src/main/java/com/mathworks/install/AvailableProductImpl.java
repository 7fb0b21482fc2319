package com.mathworks.install;

/**
 * Offers an installable product for selection; selected and to be overwritten at first.
 */
final class AvailableProductImpl implements AvailableProduct {
    private final InstallableProduct product;
    /**
     * The flags are volatile, so a change made on one thread is seen by another thread that calls
     * canInstall.
     */
    private volatile boolean selected = true;
    private volatile boolean overwrite = true;

    AvailableProductImpl(final InstallableProduct product) {
        this.product = product;
    }

    InstallableProduct getInstallableProduct() {
        return product;
    }

    @Override
    public boolean canInstall() {
        // Both flags must hold: clearing either the selection or the overwrite alone keeps the
        // product from installing.
        return selected && overwrite;
    }

    @Override
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    @Override
    public void setOverwrite(final boolean overwrite) {
        this.overwrite = overwrite;
    }

    @Override
    public long getDownloadSize() {
        // This comes from the wrapped product and does not depend on the selection.
        return product.getDownloadSize();
    }

    @Override
    public int getProductNumber() {
        return product.getProductNumber();
    }

    @Override
    public String getName() {
        return product.getName();
    }

    @Override
    public String getVersion() {
        return product.getVersion();
    }

    @Override
    public String getProductBaseCode() {
        return product.getProductBaseCode();
    }

    @Override
    public String getNameVersionReleaseAndReleaseDescription() {
        return product.getNameVersionReleaseAndReleaseDescription();
    }

    @Override
    public boolean equals(final Object other) {
        // Equality and the hash ignore both flags, so toggling them leaves a product's place in a
        // set or map unchanged.
        return ProductImpl.isSameProduct(this, other);
    }

    @Override
    public int hashCode() {
        return product.hashCode();
    }

    @Override
    public String toString() {
        return product.toString();
    }
}
