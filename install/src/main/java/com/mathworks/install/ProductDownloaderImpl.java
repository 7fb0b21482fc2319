package com.mathworks.install;

import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Puts the products' component archives for the platforms into the folder, where the archive
 * paths of their definitions point, and writes each product's definitions beside them as
 * mwcontents_&lt;number&gt;_&lt;version&gt;.xml. Archives already there are kept.
 */
final class ProductDownloaderImpl implements ProductDownloader {
    @Override
    public void calculateSpaceRequired(final String[] archs, final File destinationFolder, final InstallableProduct[] products,
                                       final ComponentSizeAggregator aggregator, final ProductContainer productContainer,
                                       final ComponentContainer componentContainer) {
        for (InstallableProduct product : products) {
            for (ComponentData component : getComponents(archs, product)) {
                // Present means the file exists, the same test downloadProducts uses, so the
                // estimate matches what is fetched.
                if (!new File(destinationFolder, component.getArchive()).exists()) {
                    // The provider turns the component size into the bytes it will transfer.
                    aggregator.addDownloadSize(component.getComponentSourceProvider().getDownloadSize(component.getSize()));
                }
            }
        }
    }

    @Override
    public void downloadProducts(final String[] archs, final File destinationFolder, final InstallableProduct[] products,
                                 final InstallFlowControlHandler handler, final ComponentContainer componentContainer,
                                 final ProductContainer productContainer, final InstallStatusObserver... observers)
            throws IOException, InterruptedException {
        for (InstallableProduct product : products) {
            // Definitions are written even for components whose archives were already there.
            final StringBuilder definitions = new StringBuilder("<contents>").append(product.getXML());
            for (ComponentData component : getComponents(archs, product)) {
                if (!new File(destinationFolder, component.getArchive()).exists()) {
                    component.getComponentSourceProvider().download(destinationFolder, component.getArchive(), component,
                            component.getSize(), component.getComponentNameAndVersion(), bytes -> handler.checkTaskState());
                }
                definitions.append(component.getXML());
            }
            // Example: product 1 version 9.1 is written to mwcontents_1_9.1.xml, and a later run
            // overwrites that file.
            FileUtils.writeStringToFile(new File(destinationFolder, "mwcontents_" + product.getProductNumber() + '_'
                    + product.getVersion() + ".xml"), definitions.append("</contents>").toString(), StandardCharsets.UTF_8);
        }
    }

    private static Collection<ComponentData> getComponents(final String[] archs, final InstallableProduct product) {
        final Map<String, ComponentData> components = new LinkedHashMap<String, ComponentData>();
        for (String arch : archs) {
            for (ComponentData component : product.getRequiredComponents(arch)) {
                // Keyed by name and platform, so a component listed under several platforms is
                // handled once. It keeps its first-seen position, and the last one read wins.
                components.put(component.getName() + ' ' + component.getPlatform(), component);
            }
        }
        return components.values();
    }
}
