package com.mathworks.install;

/**
 * A product with what it needs: the products it requires and its components per platform.
 */
public interface InstallableProduct extends Product {
    /**
     * Its base code and product number are what get recorded when the product is written out as
     * installed.
     */
    Product getProductData();

    /**
     * When a product owns a file, getOwningFiles also adds these products to the result.
     */
    InstallableProduct[] getRequiredProducts();

    /**
     * The required components that exist for the platform (or for all platforms).
     */
    ComponentData[] getRequiredComponents(String arch);

    /**
     * True when the product is made for the platform.
     */
    boolean isAvailableFor(String arch);

    boolean isMATLABRuntimeProduct();

    String getReleaseFamily();

    boolean isCustomerFacing();

    long getDownloadSize();

    /**
     * The product's definition as XML, as recorded in the installed-product data.
     */
    String getXML();
}
