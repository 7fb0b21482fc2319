package com.mathworks.install;

import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;

/**
 * Fetches products' component archives and definitions into a folder, which then serves as an
 * installation source.
 */
public interface ProductDownloader {
    /**
     * Adds to the aggregator the download size of each component archive missing from the folder.
     * Nothing is downloaded.
     */
    void calculateSpaceRequired(String[] archs, File destinationFolder, InstallableProduct[] products,
                                ComponentSizeAggregator aggregator, ProductContainer productContainer,
                                ComponentContainer componentContainer);

    /**
     * Archives already in the folder are kept, and the handler can cancel.
     */
    void downloadProducts(String[] archs, File destinationFolder, InstallableProduct[] products,
                          InstallFlowControlHandler handler, ComponentContainer componentContainer,
                          ProductContainer productContainer, InstallStatusObserver... observers)
            throws IOException, InterruptedException;
}
