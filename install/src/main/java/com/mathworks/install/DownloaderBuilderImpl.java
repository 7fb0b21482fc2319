/*
 * Turns the product data gathered in a product container into a DownloaderImpl for the builder's
 * platforms. buildDownloader with no arguments offers every installable product that the container
 * returns for those platforms. The overload taking entitlements keeps only products that match an
 * entitlement by number and version, and first passes the installer URL info to the shared
 * installer download info container. Both overloads give the chosen products, the containers and
 * the collaborators to the new DownloaderImpl, then call the inherited
 * deselectOlderVersionsOfSelectedProducts on it before returning it.
 */
package com.mathworks.install;

import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.install.input.InstallationInputFileFactory;
import com.mathworks.install.input.XMLInstallationFileParser;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.InstallerDownloadURLInfo;
import com.mathworks.instutil.VersionUtils;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.internal.dws.client.EntitledProduct;
import com.mathworks.webproxy.ProxyConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Properties;

/**
 * The DownloaderBuilderImpl class implements the DownloaderBuilder
 * interface.
 */
public class DownloaderBuilderImpl extends AbstractSoftwareManagerBuilder implements DownloaderBuilder {
    /**
     * Platform strings from the factory's specifiedPlatforms; they select products here and are
     * passed on to each downloader.
     */
    private final String[] archStrings;
    private final ProductContainer productContainer;
    private final ProductDownloader productDownloader;
    private final Properties properties;
    private final AppLogger appLogger;
    private final ComponentContainer componentContainer;
    private final com.mathworks.instutil.Downloader downloader;
    private final ProxyConfiguration proxyConfiguration;
    private final ArchiveInputStreamExtractor archiveInputStreamExtractor;
    private final InstallerDownloadInfoContainer installerDownloadInfoContainer;

    /**
     * Constructs a DownloaderBuilder with the given parameters.
     */
    DownloaderBuilderImpl(String[] archStrings,
                          final ProductContainer productContainer,
                          final ExecutorServiceManager executorServiceManager,
                          final InstallationInputFileFactory fac,
                          final AppLogger appLogger,
                          final ComponentContainer componentContainer,
                          final com.mathworks.instutil.Downloader downloader,
                          final ProxyConfiguration proxyConfiguration,
                          final ArchiveInputStreamExtractor archiveInputStreamExtractor,
                          final ProductDownloader productDownloader,
                          final Properties properties,
                          final InstallerDownloadInfoContainer installerDownloadInfoContainer,
                          final XMLInstallationFileParser xmlInstallationFileParser) {
        // The base builder receives the executor manager, input-file factory, logger and parser;
        // the remaining collaborators are kept here only to be handed to each DownloaderImpl.
        super(executorServiceManager, fac, appLogger, xmlInstallationFileParser);
        this.archStrings = archStrings;
        this.productContainer = productContainer;
        this.appLogger = appLogger;
        this.componentContainer = componentContainer;
        this.downloader = downloader;
        this.proxyConfiguration = proxyConfiguration;
        this.archiveInputStreamExtractor = archiveInputStreamExtractor;
        this.productDownloader = productDownloader;
        this.installerDownloadInfoContainer = installerDownloadInfoContainer;
        this.properties = properties;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getAllInstallerNames() {
        // Installer names come straight from the shared installer download info container, so they
        // reflect whatever URL info it holds at the time of the call.
        return this.installerDownloadInfoContainer.getAllInstallerNames();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Downloader buildDownloader(InstallerDownloadURLInfo[] installerDownloadURLInfo, EntitledProduct[] entitledProducts) {
        // entitledProducts must not be null; an empty array leaves this collection empty, giving a
        // downloader with no products.
        Collection<InstallableProduct> installableAndEntitledProducts = new ArrayList<InstallableProduct>();
        InstallableProduct[] installableProductsForMultiplePlatforms = productContainer.getInstallableProductsForMultiplePlatforms(archStrings);
        for (InstallableProduct installableProduct : installableProductsForMultiplePlatforms) {
            addOnlyEntitledProducts(entitledProducts, installableAndEntitledProducts, installableProduct);
        }
        // The URL info is passed to the container shared with the downloader, so the downloader's
        // installer size queries and archive downloads use it.
        installerDownloadInfoContainer.matchURL(installerDownloadURLInfo);
        DownloaderImpl d = new DownloaderImpl(archStrings,
                installableAndEntitledProducts.toArray(new InstallableProduct[installableAndEntitledProducts.size()]),
                productContainer,
                appLogger,
                this.componentContainer,
                this.downloader,
                this.proxyConfiguration,
                this.archiveInputStreamExtractor,
                this.productDownloader,
                this.properties,
                installerDownloadInfoContainer);
        // This runs on the finished downloader because it works on that downloader's available
        // products.
        deselectOlderVersionsOfSelectedProducts(d);
        return d;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Downloader buildDownloader() {
        Collection<InstallableProduct> installableProducts = new ArrayList<InstallableProduct>();
        // No entitlement filtering and no installer URL matching happen here, so the container's
        // existing installer info is used unchanged.
        Collections.addAll(installableProducts, productContainer.getInstallableProductsForMultiplePlatforms(archStrings));
        DownloaderImpl d = new DownloaderImpl(archStrings,
                installableProducts.toArray(new InstallableProduct[installableProducts.size()]),
                productContainer,
                appLogger,
                this.componentContainer,
                this.downloader, this.proxyConfiguration,
                this.archiveInputStreamExtractor,
                this.productDownloader,
                this.properties, this.installerDownloadInfoContainer);
        deselectOlderVersionsOfSelectedProducts(d);
        return d;
    }

    /**
     * Adds the product once for each entitlement it matches, so two matching entitlements add it
     * twice. A match needs the entitlement's bit number to equal the product number and the
     * entitled-versus-product version comparison to exceed -1. For example, an entitlement at a
     * version above the product's keeps it, while an entitlement whose comparison gives -1 does
     * not.
     */
    private void addOnlyEntitledProducts(EntitledProduct[] entitledProducts, Collection<InstallableProduct> installableAndEntitledProducts, InstallableProduct installableProduct) {
        for (EntitledProduct entitledProduct : entitledProducts) {
            if ((entitledProduct.getBitNumber() == installableProduct.getProductData().getProductNumber()) &&
                (VersionUtils.compareVersionNumbers(entitledProduct.getVersion(), installableProduct.getProductData().getVersion()) > -1)) {
                installableAndEntitledProducts.add(installableProduct);
            }
        }
    }
}
