/*
 * Holds the products offered for download, works out their sizes and dependencies, and performs
 * the download. The constructor passes each product through addProduct, which keeps only products
 * whose release family matches the release resource string, ignoring case. It maps customer-facing
 * products from an AvailableProduct wrapper to the installable product and keeps the others in a
 * separate list; any other release family is logged and dropped. Selection is read from each
 * wrapper's canInstall on every query. getAllProductsToBeDownloaded joins the selected products
 * with all non-customer-facing ones, and that set drives the size figures, the dependency queries
 * and download. download fetches those products through ProductDownloader, then each installer
 * archive not already in the destination, then tells every observer it is finished.
 */
package com.mathworks.install;

import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.IOObserver;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.webproxy.ProxyConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

/**
 * The DownloaderImpl class implements the Downloader interface and provides
 * the implementation for downloading products.
 */
public class DownloaderImpl implements Downloader {
    /**
     * Platform strings used both when sizing and downloading products and when sizing installer
     * archives.
     */
    private final String[] archStrings;
    private final AppLogger appLogger;
    private final com.mathworks.instutil.Downloader downloader;
    private final ProxyConfiguration proxyConfiguration;
    private final ArchiveInputStreamExtractor archiveInputStreamExtractor;
    private final InstallerDownloadInfoContainer installerDownloadInfoContainer;
    /**
     * Keys are the wrappers shown to callers, and the value lets a selected wrapper be traced back
     * to its installable product; callers get the keys sorted, not in insertion order.
     */
    private final Map<AvailableProduct, InstallableProduct> availableProductMap =
            new LinkedHashMap<AvailableProduct, InstallableProduct>();
    private final ProductContainer theProductContainer;
    /**
     * Products never offered for selection, yet always included in the download set, its size and
     * its dependencies.
     */
    private final Collection<InstallableProduct> nonCustomerFacingProducts = new ArrayList<InstallableProduct>();
    private final ProductDownloader productDownloader;
    private final ComponentContainer componentContainer;
    private final Properties properties;

    /**
     * Constructs a downloader for the given platforms with the given list of
     * installable products.
     *
     * @param products The products available and entitled. This list may be
     * modified after construction.
     * @param productContainer The product container from which the
     * downloader should be created.
     * @param appLogger The log to which the downloader should write any log messages.
     */
    DownloaderImpl(final String[] archStrings,
                   final InstallableProduct[] products,
                   final ProductContainer productContainer,
                   final AppLogger appLogger,
                   final ComponentContainer componentContainer,
                   final com.mathworks.instutil.Downloader downloader,
                   final ProxyConfiguration proxyConfiguration,
                   final ArchiveInputStreamExtractor archiveInputStreamExtractor,
                   final ProductDownloader productDownloader,
                   final Properties properties, final InstallerDownloadInfoContainer installerDownloadInfoContainer) {
        this.archStrings = archStrings;
        this.theProductContainer = productContainer;
        this.appLogger = appLogger;
        this.downloader = downloader;
        this.proxyConfiguration = proxyConfiguration;
        this.archiveInputStreamExtractor = archiveInputStreamExtractor;
        this.installerDownloadInfoContainer = installerDownloadInfoContainer;
        // addProduct runs before the last three fields are assigned, which is fine only because it
        // uses just theProductContainer and appLogger, both set above.
        for (InstallableProduct product : products.clone()) {
            addProduct(product.getProductData());
        }
        this.productDownloader = productDownloader;
        this.componentContainer = componentContainer;
        this.properties = properties;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getBytesRequired(File destinationFolder) {

        // With nothing selected the result is 0, and the installer archives are not counted
        // either, even if they are still missing.
        if (this.getSelectedAvailableProducts().length == 0) {
            return 0;
        } else {
            ComponentSizeAggregator compSizeAggregator = calculateSpaceRequired(this.getAllProductsToBeDownloaded(), destinationFolder);
            // Total equals the components' aggregated download size plus the installer bytes
            // required for the platforms; for example, 800 from components and 150 from installers
            // gives 950.
            return compSizeAggregator.getTotalDownloadSize() + this.installerDownloadInfoContainer.getBytesRequired(destinationFolder, this.archStrings);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getDownloadSize(File destinationFolder) {
        if (this.getSelectedAvailableProducts().length == 0) {
            return 0;
        } else {
            ComponentSizeAggregator compSizeAggregator = calculateSpaceRequired(this.getAllProductsToBeDownloaded(), destinationFolder);
            // Same as getBytesRequired except that the installer part comes from the container's
            // download size rather than its bytes required.
            return compSizeAggregator.getTotalDownloadSize() + this.installerDownloadInfoContainer.getDownloadSize(destinationFolder, this.archStrings);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean folderContainsNewerVersion(AvailableProduct product, File folder) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addProduct(Product product) {
        InstallableProduct installableProduct = theProductContainer.getInstallableProduct(product);
        // Case-insensitive comparison with the release resource string decides whether the product
        // is kept at all.
        if (installableProduct.getReleaseFamily().equalsIgnoreCase(InstutilResourceKeys.RELEASE.getString())) {
            if (installableProduct.isCustomerFacing()) {
                availableProductMap.put(new AvailableProductImpl(installableProduct), installableProduct);
            } else {
                nonCustomerFacingProducts.add(installableProduct);
            }

        } else {
            // Products of any other release family are only logged and never downloaded.
            appLogger.logMsg("Found unsupported release " + installableProduct.getReleaseFamily() +
                    " for product: " + installableProduct.getProductData().getNameVersionReleaseAndReleaseDescription());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AvailableProduct[] getAvailableProducts() {
        AvailableProduct[] availableProducts =
                availableProductMap.keySet().toArray(new AvailableProduct[availableProductMap.size()]);

        // A new sorted array is built on each call, leaving the map's order untouched.
        Arrays.sort(availableProducts, new ProductComparator());
        return availableProducts;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AvailableProduct[] getSelectedAvailableProducts() {
        Collection<AvailableProduct> selectedProducts = new ArrayList<AvailableProduct>();
        for (AvailableProduct availableProduct : getAvailableProducts()) {
            // canInstall serves as the selection flag, so selection changes made on the wrappers
            // show up here at once.
            if (availableProduct.canInstall()) {
                selectedProducts.add(availableProduct);
            }
        }
        return selectedProducts.toArray(new AvailableProduct[selectedProducts.size()]);
    }

    /**
     * Selected customer-facing products come first in sorted order, followed by every
     * non-customer-facing product in the order it was added.
     */
    private InstallableProduct[] getAllProductsToBeDownloaded() {
        Collection<InstallableProduct> installableProductsToDownload = new ArrayList<InstallableProduct>();
        Collection<InstallableProduct> selectedInstallableProducts = new ArrayList<InstallableProduct>();
        for (final AvailableProduct availableProduct : getSelectedAvailableProducts()) {
            selectedInstallableProducts.add(availableProductMap.get(availableProduct));
        }
        installableProductsToDownload.addAll(Arrays.asList(selectedInstallableProducts.toArray(new InstallableProduct[selectedInstallableProducts.size()])));
        installableProductsToDownload.addAll(nonCustomerFacingProducts);
        return installableProductsToDownload.toArray(new InstallableProduct[installableProductsToDownload.size()]);
    }

    private ComponentSizeAggregator calculateSpaceRequired(InstallableProduct[] installableProducts, File destinationFolder) {

        ComponentSizeAggregator compSizeAggregator = new ComponentSizeAggregator();
        // ProductDownloader fills the new aggregator with the sizes of these products' components
        // for the destination folder.
        productDownloader.calculateSpaceRequired(archStrings,destinationFolder, installableProducts, compSizeAggregator, theProductContainer, componentContainer);

        return compSizeAggregator;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AvailableProduct[] getIncompatibleProducts(File folder) {
        return new AvailableProduct[0];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAnyControllingProductSelected() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void download(File destinationFolder, final InstallFlowControlHandler flowControlHandler, final InstallStatusObserver... observers)
            throws IOException, InterruptedException {
        // This is the same product set used for the size figures, so the download matches what was
        // reported.
        InstallableProduct[] filteredInstallableProducts = getAllProductsToBeDownloaded();
        productDownloader.downloadProducts(archStrings,destinationFolder,
                filteredInstallableProducts,
                flowControlHandler, this.componentContainer, this.theProductContainer, observers);
        // Installers are handled only after the product download returns normally; an exception
        // from it skips the installers and the finished notification.
        downloadingInstallerIfNecessary(destinationFolder, flowControlHandler, observers);
        // Observers hear finished only after both products and installers succeed.
        for(final InstallStatusObserver observer : observers) {
            observer.finished();
        }
    }

    /**
     * Downloads and extracts the installer archives that are not yet present in the destination folder.
     *
     * @param destinationFolder location to download the installer archive to.
     * @param flowControlHandler To handle cancellation during the download task.
     * @param observers Collection of observers to notify and monitor the install task.
     * @throws IOException If downloading or unarchiving the installer archive fails.
     * @throws InterruptedException If flow controlHandler cancels execution of the task.
     */
    private void downloadingInstallerIfNecessary(final File destinationFolder, final InstallFlowControlHandler flowControlHandler, final InstallStatusObserver[] observers) throws InterruptedException, IOException {
        for(final Archive archive : this.installerDownloadInfoContainer.getArchiveCollection()) {
            final File installerFile = new File(destinationFolder, archive.getName());
            // An existing file of that name skips both the download and the extraction of that
            // archive.
            if (!installerFile.exists()) {
                appLogger.logMsg( "Starting Download: Installer " + installerFile.getAbsolutePath());

                downloader.download(this.proxyConfiguration, archive.getArchiveDownloadUrl(), installerFile,
                        new IOObserver() {
                            /**
                             * {@inheritDoc}
                             */
                            public boolean updateBytes(long downloadedBytes) throws InterruptedException {
                                // Each progress update goes to every observer, and the handler's
                                // task state is returned to the downloader as the result of the
                                // callback.
                                for (InstallStatusObserver observer : observers) {
                                    observer.downloadingInstaller(downloadedBytes);
                                }
                                return flowControlHandler.checkTaskState();
                            }
                        });

                // Extraction is skipped when the container's check for this archive's platform
                // returns true; the downloaded file is kept either way.
                if(!this.installerDownloadInfoContainer.checkIfInstallingOverSelfOnWindows(this.properties, destinationFolder, archive.getPlatform())) {
                    archiveInputStreamExtractor.extract(FileUtils.openInputStream(installerFile), destinationFolder, flowControlHandler, observers);
                }
            }
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public Product[] getDependencies() {
        // Keyed by product number, so a product required by several downloads appears once,
        // keeping the last instance seen. For example, two products that both require product 5
        // yield one entry.
        Map<Integer, Product> countedRequiredProducts = new HashMap<Integer, Product>();
        for (InstallableProduct installableProduct : getAllProductsToBeDownloaded()) {
            for (Product requiredProduct : installableProduct.getRequiredProducts()) {
                countedRequiredProducts.put(requiredProduct.getProductNumber(), requiredProduct);
            }
        }
        return countedRequiredProducts.values().toArray(new Product[countedRequiredProducts.size()]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Product[] getDependencySatisfiers(File folder) {
        // Union of the customer-facing products already downloaded and the whole download set.
        Collection<Product> satisfyingProducts = new HashSet<Product>();
        satisfyingProducts.addAll(Arrays.asList(getAllProductsAlreadyDownloaded()));
        satisfyingProducts.addAll(Arrays.asList(getAllSelectedProducts()));
        return satisfyingProducts.toArray(new Product[satisfyingProducts.size()]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canSelectIfAlreadyDownloaded() {
        return false;
    }

    private Product[] getAllSelectedProducts() {
        return getProducts(getAllProductsToBeDownloaded());
    }

    /**
     * A download size of 0 counts as already downloaded. This covers every customer-facing
     * product, selected or not, but no non-customer-facing product.
     */
    private Product[] getAllProductsAlreadyDownloaded() {
        Collection<Product> finishedProducts = new HashSet<Product>();
        for (AvailableProduct availableProduct : availableProductMap.keySet()) {
            if (availableProduct.getDownloadSize() == 0) {
                finishedProducts.add(availableProduct);
            }
        }
        return finishedProducts.toArray(new Product[finishedProducts.size()]);
    }

    private static Product[] getProducts(InstallableProduct[] installableProducts) {
        Collection<Product> products = new ArrayList<Product>();
        for (InstallableProduct p : installableProducts) {
            products.add(p.getProductData());
        }
        return products.toArray(new Product[products.size()]);
    }
}
