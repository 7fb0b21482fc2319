package com.mathworks.install;

import com.google.inject.Inject;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.Platform;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Reads installation sources through the downloader builders' input files, and installed products
 * through their installed-product data.
 */
final class InstallerBuilderImpl implements InstallerBuilder {
    private final DownloaderBuilderFactory downloaderBuilderFactory;
    private final ExecutorServiceManager executorServiceManager;
    private final Platform platform;
    private final IO io;

    @Inject
    InstallerBuilderImpl(final DownloaderBuilderFactory downloaderBuilderFactory,
                         final ExecutorServiceManager executorServiceManager, final Platform platform, final IO io) {
        this.downloaderBuilderFactory = downloaderBuilderFactory;
        this.executorServiceManager = executorServiceManager;
        this.platform = platform;
        this.io = io;
    }

    /**
     * Products of another release are left out, as the downloader does; products that are not
     * customer facing are not offered but installed with the selected ones.
     */
    @Override
    public Installer buildInstaller(final File sourceFolder, final ValidatedFik validatedFik) throws IOException {
        final String arch = platform.getArchString();
        final ComponentContainerImpl components = new ComponentContainerImpl();
        final ProductContainerImpl products = new ProductContainerImpl(components);
        // The downloader builder fills the containers from the source folder's installation files,
        // reading only this platform.
        downloaderBuilderFactory.createDownloaderBuilderWhenExistingContainers(new String[0], products, components,
                new String[]{arch}, new XMLParseStrategyForDownload()).readInstallationFiles(sourceFolder);
        final List<InstallableProduct> offered = new ArrayList<InstallableProduct>();
        final List<InstallableProduct> hidden = new ArrayList<InstallableProduct>();
        for (InstallableProduct product : products.getInstallableProducts(arch)) {
            // The release family is compared, ignoring case, with this installer's own release,
            // and the key must allow the product by its number.
            if (product.getReleaseFamily().equalsIgnoreCase(InstutilResourceKeys.RELEASE.getString())
                    && validatedFik.canInstall(product, product.getProductNumber())) {
                (product.isCustomerFacing() ? offered : hidden).add(product);
            }
        }
        final Installer installer = new InstallerImpl(offered, hidden, this, arch, io);
        AbstractSoftwareManagerBuilder.deselectOlderVersionsOfSelectedProducts(installer);
        return installer;
    }

    @Override
    public Installer buildUninstaller(final File installedFolder) throws IOException {
        final InstalledProductData data = createInstalledProductData();
        load(data, installedFolder);
        // Every installed product is offered and none is hidden, so uninstall removes only what
        // stays selected.
        return new InstallerImpl(Arrays.asList(data.getInstallableProds(installedFolder)),
                Collections.<InstallableProduct>emptyList(), this, platform.getArchString(), io);
    }

    /**
     * Each call makes fresh containers, so data loaded for one folder or call never mixes with
     * another.
     */
    InstalledProductData createInstalledProductData() {
        final ComponentContainerImpl components = new ComponentContainerImpl();
        final ProductContainerImpl products = new ProductContainerImpl(components);
        return new InstalledProductDataImpl(products, components,
                new XMLParserFactoryImpl(products, components, new XMLParseStrategyForDownload()),
                executorServiceManager.getExecutorService(), platform, new InstalledProductDataVersion(), io);
    }

    /**
     * The products installed in the folder; none when their data cannot be read.
     */
    InstallableProduct[] getInstalledProducts(final File folder) {
        final InstallableProduct[] installed = createInstalledProductData().getInstallableProds(folder);
        // getInstallableProds may answer null. Callers iterate the result directly, so an empty
        // array is given instead.
        return installed == null ? new InstallableProduct[0] : installed;
    }

    /**
     * Parse and worker failures become an IOException naming the folder. On interruption the
     * thread's interrupt flag is set again before InterruptedIOException is thrown, so callers
     * further up still see it.
     */
    static void load(final InstalledProductData data, final File folder) throws IOException {
        try {
            data.loadAllData(folder);
        } catch (XMLParseException | ExecutionException e) {
            throw new IOException("Cannot read the installed-product data of " + folder, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException();
        }
    }
}
