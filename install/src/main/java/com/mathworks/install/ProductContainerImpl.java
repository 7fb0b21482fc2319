package com.mathworks.install;

import com.mathworks.instutil.VersionUtils;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Products by number and version; safe for the parallel parsers of the installed-product data.
 * The products it holds look up their components in the component container it is paired with.
 */
final class ProductContainerImpl implements ProductContainer {
    /**
     * Keyed by the product itself, so equal number and version share one entry, and addProduct
     * replaces it.
     */
    private final Map<Product, InstallableProduct> products = new ConcurrentHashMap<Product, InstallableProduct>();

    ProductContainerImpl(final ComponentContainer componentContainer) {
    }

    @Override
    public void addProduct(final InstallableProduct product) {
        products.put(product, product);
    }

    @Override
    public InstallableProduct getInstallableProduct(final Product product) {
        return products.get(product);
    }

    @Override
    public InstallableProduct getInstallableProduct(final int productNumber) {
        InstallableProduct newest = null;
        for (InstallableProduct product : products.values()) {
            // Linear scan. Only a strictly newer version replaces, so among equal versions the
            // first one the map yields wins.
            if (product.getProductNumber() == productNumber && (newest == null
                    || VersionUtils.compareVersionNumbers(product.getVersion(), newest.getVersion()) > 0)) {
                newest = product;
            }
        }
        return newest;
    }

    @Override
    public InstallableProduct[] getInstallableProducts(final String arch) {
        return getInstallableProductsForMultiplePlatforms(new String[]{arch});
    }

    /**
     * The products available for at least one of the platforms.
     */
    @Override
    public InstallableProduct[] getInstallableProductsForMultiplePlatforms(final String[] archs) {
        // A product available for several platforms appears once, placed where the first platform
        // that has it put it.
        final Set<InstallableProduct> available = new LinkedHashSet<InstallableProduct>();
        for (String arch : archs) {
            for (InstallableProduct product : products.values()) {
                if (product.isAvailableFor(arch)) {
                    available.add(product);
                }
            }
        }
        return available.toArray(new InstallableProduct[0]);
    }
}
