package com.mathworks.install;

/**
 * The products read from definitions.
 */
public interface ProductContainer {
    /**
     * Adds the product, replacing an equal one.
     */
    void addProduct(InstallableProduct product);

    /**
     * Found by equality, meaning number and version; null when no such product was added.
     */
    InstallableProduct getInstallableProduct(Product product);

    /**
     * The newest product with this number, or null.
     */
    InstallableProduct getInstallableProduct(int productNumber);

    /**
     * Same as getInstallableProductsForMultiplePlatforms with this one platform.
     */
    InstallableProduct[] getInstallableProducts(String arch);

    InstallableProduct[] getInstallableProductsForMultiplePlatforms(String[] archs);
}
