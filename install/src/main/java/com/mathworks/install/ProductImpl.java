package com.mathworks.install;

import com.mathworks.install.input.ComponentSourceProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A product read from its definition. Required products and components are looked up by number
 * and name in the containers it was read into. Null platforms stand for all.
 */
final class ProductImpl implements InstallableProduct {
    private final int number;
    private final String name;
    private final String version;
    private final String baseCode;
    private final String release;
    private final boolean customerFacing;
    private final boolean runtime;
    /**
     * These hold only numbers. They become products by lookup in products on every call, so
     * products added later are found.
     */
    private final int[] requiredProducts;
    private final String[] requiredComponents;
    /**
     * Null means every platform. An empty list means none, since contains then never matches.
     */
    private final List<String> platforms;
    private final String xml;
    private final ProductContainer products;
    private final ComponentContainer components;

    ProductImpl(final int number, final String name, final String version, final String baseCode, final String release,
                final boolean customerFacing, final boolean runtime, final int[] requiredProducts,
                final String[] requiredComponents, final List<String> platforms, final String xml, final ProductContainer products,
                final ComponentContainer components) {
        this.number = number;
        this.name = name;
        this.version = version;
        this.baseCode = baseCode;
        this.release = release;
        this.customerFacing = customerFacing;
        this.runtime = runtime;
        this.requiredProducts = requiredProducts;
        this.requiredComponents = requiredComponents;
        this.platforms = platforms;
        this.xml = xml;
        this.products = products;
        this.components = components;
    }

    @Override
    public int getProductNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getProductBaseCode() {
        return baseCode;
    }

    @Override
    public String getNameVersionReleaseAndReleaseDescription() {
        // For name "Alpha", version "9.1" and release "R1" this gives "Alpha 9.1 (R1)". A
        // definition without release gives "Alpha 9.1 ()".
        return name + ' ' + version + " (" + release + ')';
    }

    @Override
    public Product getProductData() {
        return this;
    }

    @Override
    public InstallableProduct[] getRequiredProducts() {
        // Numbers that products cannot resolve are left out, so the array can be shorter than
        // requiredProducts.
        final List<InstallableProduct> required = new ArrayList<InstallableProduct>();
        for (int requiredNumber : requiredProducts) {
            final InstallableProduct product = products.getInstallableProduct(requiredNumber);
            if (product != null) {
                required.add(product);
            }
        }
        return required.toArray(new InstallableProduct[0]);
    }

    @Override
    public ComponentData[] getRequiredComponents(final String arch) {
        final List<ComponentData> required = new ArrayList<ComponentData>();
        for (String componentName : requiredComponents) {
            // Names with no component for arch are left out rather than failing.
            final ComponentData component = components.getComponent(componentName, arch);
            if (component != null) {
                required.add(component);
            }
        }
        return required.toArray(new ComponentData[0]);
    }

    @Override
    public boolean isAvailableFor(final String arch) {
        return platforms == null || platforms.contains(arch);
    }

    @Override
    public boolean isMATLABRuntimeProduct() {
        return runtime;
    }

    @Override
    public String getReleaseFamily() {
        return release;
    }

    @Override
    public boolean isCustomerFacing() {
        return customerFacing;
    }

    /**
     * Counts the components of every platform.
     */
    @Override
    public long getDownloadSize() {
        // This sums the components of every platform, not one arch. Components whose source
        // provider is null add 0.
        long size = 0;
        for (String componentName : requiredComponents) {
            for (ComponentData component : components.getComponents(componentName)) {
                final ComponentSourceProvider provider = component.getComponentSourceProvider();
                size += provider == null ? 0 : provider.getDownloadSize(component.getSize());
            }
        }
        return size;
    }

    @Override
    public String getXML() {
        return xml;
    }

    @Override
    public boolean equals(final Object other) {
        return isSameProduct(this, other);
    }

    @Override
    public int hashCode() {
        // This uses the same two fields isSameProduct compares, so equal products hash alike.
        return Objects.hash(number, version);
    }

    /**
     * Products are equal by number and version, whatever implements them.
     */
    static boolean isSameProduct(final Product product, final Object other) {
        // Any Product with the same number and version is equal, whatever its class. Two null
        // versions also match.
        return other instanceof Product && ((Product) other).getProductNumber() == product.getProductNumber()
                && Objects.equals(((Product) other).getVersion(), product.getVersion());
    }

    @Override
    public String toString() {
        return getNameVersionReleaseAndReleaseDescription();
    }
}
