package com.mathworks.install;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

/**
 * Class to manage product data for installed products. Also provides methods to
 * get data for products specified to be installed.
 */
interface InstalledProductData {
    /**
     * Loads the product, component and installed product data stored under the
     * given installation directory.
     * 
     * @param matlabRoot
     *            - the installation directory
     * @throws IOException
     *             - thrown if there is an error reading existing data
     * @throws XMLParseException
     *             - thrown if there is an error parsing data
     * @throws ExecutionException
     *             - thrown if there is an error in one of the worker threads
     *             used to construct data
     * @throws InterruptedException
     *             - thrown if the wait for one of the worker threads used to
     *             construct data is interrupted
     */
    public void loadAllData(final File matlabRoot)
            throws IOException, XMLParseException, ExecutionException, InterruptedException;

    /**
     * Writes out files generated from the passed in data
     * 
     * @param matlabRoot
     * @param selectedProds
     * @throws IOException
     */
    public void writeContentsData(final File matlabRoot, Product[] selectedProds) throws IOException;

    /**
     * Registers the product data to be written for a product.
     * 
     * @param prodName
     * @param location
     * @param manifestLists
     * @throws IOException
     */
    public void installProductFileData(String prodName, String location,
            String[] manifestLists) throws IOException;

    /**
     * Registers the component data to be written for a component.
     * 
     * @param nameAndVersion
     * @param location
     * @param compXML
     * @throws IOException
     */
    public void installComponentFileData(String nameAndVersion,
            String location, String compXML) throws IOException;

    /**
     * Call this to register the list of files that is present on disk for each
     * component.
     * 
     * @param list
     *            - a set of file names present on disk
     * @param key
     *            - the name and version of the component
     * @param location where the files are
     * @throws IOException
     */
    public void installFileListData(Set<String> list,
            String key,  String location) throws IOException;

    /**
     * Call this method to get an array of InstallableProduct objects
     * representing what is installed to this computer at this time.
     * 
     * @return
     */
    public InstallableProduct[] getInstallableProds(File matlabRoot);

    /**
     * Returns all non-shared files for a component.
     * 
     * @param key
     * @return
     */
    public String[] getNonSharedFiles(String key, String matlabRoot);

    /**
     * Remove the specified component's files from the maps that indicate what
     * is installed.
     * 
     * @param key
     * @param matlabRoot
     */
    public void removeComponent(String key, String matlabRoot) throws IOException;

    /**
     * Remove the specified product's files from the maps that indicate what
     * is installed.
     * 
     * @param key
     * @param matlabRoot
     */
    public void removeProduct(String key, String matlabRoot) throws IOException;
    
    /**
     * Returns the number of files of the components that are not also in
     * other installed components.
     * @param comps
     * @return
     */
    public long getTotalFileCount(String[] comps, String installLoc);

    /**
     * Returns the installed products owning any of the passed in files, along
     * with the passed in files not owned by any installed product.
     * @param installLocation
     * @param files
     * @return
     */
    public OwningProductResponse getOwningFiles(File installLocation, String[] files);
    
    /**
     * Reads the map of product base codes to install times that has been
     * written to disk.
     * @param location
     * @throws IOException
     */
    public Map<String, Long> getInstalledProductData(String location)
                throws IOException;

    /**
     * Records the install time of the selected products and writes it to disk.
     * @param matlabRoot
     * @param selectedProduct
     * @throws IOException 
     */
    public void writeInstalledProductData(final File matlabRoot, InstallableProduct[] selectedProduct) throws IOException;

    /**
     * Removes the selected products from the installed product data on disk.
     * @param instDirectory
     * @param selectedProduct
     * @throws IOException 
     * @throws InterruptedException 
     */
    public void clearInstalledProductData(final File instDirectory, InstallableProduct[] selectedProduct) throws IOException, InterruptedException;

}
