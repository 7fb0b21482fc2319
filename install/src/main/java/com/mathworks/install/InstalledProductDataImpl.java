/*
 * Keeps, in memory, which descriptor XML files belong to each installed product and component,
 * which files each component put on disk, and when each product was installed; it loads this from
 * serialized files under the installation's appdata directory and writes it back there.
 * loadAllData deserializes the stored contents maps, submits one parser per entry to the executor
 * and waits for all of them. The install and remove methods only change the maps and queue work in
 * filesToWrite and filesToDelete. writeContentsData carries out that queued work, so every
 * registration or removal must come before it. Install times go through a separate pair of methods
 * that read and write their own file.
 */
package com.mathworks.install;

import com.google.inject.Inject;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Platform;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**
 * Class to manage product data for installed products. Also provides methods to
 * get data for products specified to be installed.
 */
final class InstalledProductDataImpl implements InstalledProductData {
    
    /**
     * Subdirectory of the installation root. Every file this class reads or writes sits under it.
     */
    private static final String APPDATA = "appdata";
    
    /**
     * Serialized map from product key to descriptor paths. On disk the paths are relative to the
     * installation (writeContentsTo strips the prefix), and setUpContentsMap makes them absolute
     * again when loading.
     */
    private static final String PRODUCT_CONTENTS_NAME = "prodcontents.bin";
    
    private static final String COMPONENT_CONTENTS_NAME = "compcontents.bin";
    
    private static final String PRODUCTS = "products";
    
    private static final String COMPONENTS = "components";
    
    private static final String FILES = "files";
    
    /**
     * Shared zero-length result that getNonSharedFiles returns for a component it does not know.
     */
    private static final String[] EMPTY_STRING_ARRAY = new String[0]; 
    
    /**
     * Serialized map from product base code to install time, read and written apart from the
     * contents maps.
     */
    private static final String INSTALLED_PRODUCT_DATA_NAME = "installedProductData.bin";
    
    /**
     * Product numbers of MATLAB runtime products, one per line, written by
     * writeInstalledProductData.
     */
    private static final String INSTALLED_PRODUCT_TEXT_FILE = "installedProductData.txt";
    
    /**
     * Product key (name, a space, then the arch string) to descriptor paths. Paths are absolute
     * after loading or registration; after writeContentsTo, those under the installation are held
     * relative.
     */
    private Map<String, List<String>> installedProductContents =
        Collections.synchronizedMap(new HashMap<String, List<String>>());
    
    /**
     * Component name and version to descriptor paths, with the same absolute-or-relative rule as
     * the product map.
     */
    private Map<String, List<String>> installedComponentContents =
        Collections.synchronizedMap(new HashMap<String, List<String>>());
    
    /* Product base code to install time */
    private Map<String, Long> installedProductData =
        Collections.synchronizedMap(new HashMap<String, Long>());
    
    /**
     * Component key to the names of the files it owns, relative to the installation root. Filled
     * by installFileListData and handed to each component parser while loading.
     */
    private Map<String, Set<String>> componentToFileListMap =
        Collections.synchronizedMap(new HashMap<String, Set<String>>());
    
    /**
     * Pending writes from target file to XML text. writeOutFiles flushes and clears it.
     */
    private Map<File, String> filesToWrite =
        Collections.synchronizedMap(new HashMap<File, String>());
    
    /**
     * Pending deletions queued by removeProduct and removeComponent. They are only carried out at
     * the start of writeContentsData.
     */
    private List<File> filesToDelete = Collections.synchronizedList(new ArrayList<File>());
    
    /**
     * Product and component containers are shared with the parsers; prodContainer also answers
     * which products are installable for an arch.
     */
    private final ProductContainer prodContainer;
    private final ComponentContainer compContainer;
    private final XMLParserFactory parserFactory;
    private final ExecutorService executor;
    private final Platform platform;
    private final InstalledProductDataVersion installedProductDataVersion;
    private final IO io;
    /* Install time recorded for the products written out as installed */
    private final Long installedDate;

    /**
     * Collaborators are supplied through Guice injection.
     */
    @Inject
    InstalledProductDataImpl(ProductContainer prodContainer,
                             ComponentContainer compContainer,
                             XMLParserFactory parserFactory,
                             ExecutorService executor,
                             Platform platform,
                             InstalledProductDataVersion installedProductDataVersion,
                             IO io) {
        this.prodContainer = prodContainer;
        this.compContainer = compContainer;
        this.parserFactory = parserFactory;
        this.executor      = executor;
        this.platform = platform;
        this.installedProductDataVersion = installedProductDataVersion;
        this.io = io;

        // Read once here, so every product recorded by this instance gets the same install time,
        // even across separate writeInstalledProductData calls.
        installedDate = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Loads the product, component and installed product data stored under the
     * given installation directory.
     * @param instDirectory - the installation directory
     * @throws IOException - thrown if there is an error reading existing data
     * @throws XMLParseException - thrown if there is an error parsing data
     * @throws ExecutionException - thrown if there is an error in one of the
     *                              worker threads used to construct data
     * @throws InterruptedException - thrown if the wait for one of the
     *                                worker threads used to construct data
     *                                is interrupted
     */
    @Override
    public final void loadAllData(final File instDirectory)
          throws IOException, XMLParseException, ExecutionException, InterruptedException {
    
        // Pairs each submitted parser with its future, so errors the parser stored can be rethrown
        // once its task has finished.
        final Map<Future<?>, FileListParser> futureMap = new HashMap<Future<?>, FileListParser>();

        final File appDataDir = new File(instDirectory, APPDATA);
        // Product and component parsers run on the executor while installed product data is read
        // on this thread. Waiting comes last so all three loads overlap.
        startLoadingProductData(futureMap, instDirectory.getAbsolutePath());
        startLoadingComponentAndFileData(instDirectory, futureMap, appDataDir);
        startLoadingInstalledProductData(instDirectory);
        blockUntilLoadingIsComplete(futureMap);
    }

    private void startLoadingInstalledProductData(final File instDirectory)
          throws IOException {
        // A missing file leaves the map unchanged.
        final File installDataMap = getInstalledProductDataMap(instDirectory);
        if (installDataMap.isFile()) {
            Map<String, Long> rawData = (Map<String, Long>) deserializeData(installDataMap);
            Map<String, Long> installedProductMap = Collections.synchronizedMap(rawData);
            // Merges into the existing map rather than replacing it. On-disk values win for shared
            // keys, and keys held only in memory stay.
            for (String key : installedProductMap.keySet()) {
                installedProductData.put(key, installedProductMap.get(key));
            }
        }
    }

    /**
     * Writes out files generated from the passed in data
     * @param instDirectory
     * @param selectedProduct
     * @throws IOException
     */
    @Override
    public final void writeContentsData(final File instDirectory, Product[] selectedProduct) throws IOException {

        // Deletions run before any write. A component manifest queued for deletion by
        // removeComponent and then registered again is therefore deleted first and rewritten
        // below, not lost.
        final Iterator<File> filesToDeleteIterator = filesToDelete.iterator();
        while (filesToDeleteIterator.hasNext()) {
            io.deleteFile(filesToDeleteIterator.next());
        }
        filesToDelete.clear();

        final File appDataDir = new File(instDirectory, APPDATA);
        // Besides serializing, this turns the in-memory path lists into their relative form.
        writeContentsTo(appDataDir, PRODUCT_CONTENTS_NAME, installedProductContents,
                    instDirectory.getAbsolutePath());
        writeContentsTo(appDataDir, COMPONENT_CONTENTS_NAME, installedComponentContents,
                    instDirectory.getAbsolutePath());
        writeOutFiles();
        // Every component currently in the map has its manifest rewritten, including those loaded
        // from disk and left unchanged.
        for (String compKey : componentToFileListMap.keySet()) {
            final Set<String> compFileList = componentToFileListMap.get(compKey);
            final File listFile = getFileListFile(compKey, instDirectory.getAbsolutePath());
            serializeData(listFile, compFileList);
        }

        // With no product left, the whole appdata directory goes to io.deleteDirectory. Otherwise
        // the version data is written for the selected products.
        if (installedProductContents.isEmpty()) {
            io.deleteDirectory(appDataDir);
        } else {
            installedProductDataVersion.write(instDirectory, selectedProduct);
        }
    }
    
    @Override
    public void writeInstalledProductData(final File matlabRoot, InstallableProduct[] selectedProduct)
            throws IOException {
        final File installedDataMap = getInstalledProductDataMap(matlabRoot);
        final File textFile = getInstalledProductTextFile(matlabRoot);
        
        // Each selected product's base code maps to installedDate; a base code already present
        // just gets the new time.
        for (InstallableProduct currentSelectedProduct : selectedProduct) {
            this.installedProductData.put(currentSelectedProduct
                        .getProductData().getProductBaseCode(), installedDate);
            // Runtime products also get their product number, followed by the platform line
            // separator, written to the text file.
            if (currentSelectedProduct.isMATLABRuntimeProduct()) {
                try {
                    io.writeStringToFile(Integer.toString(
                            currentSelectedProduct.getProductData()
                                    .getProductNumber())
                                    + System.getProperty("line.separator"),
                            textFile, 0L, 420, true);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and rethrows as InterruptedIOException so the
                    // interruption fits this method's IOException signature.
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException(e.getMessage());
                }
            }
        }
        
        // An empty map, meaning nothing was selected and nothing was loaded, writes no file.
        if (!this.installedProductData.isEmpty()) {
            serializeData(installedDataMap, this.installedProductData);
        }
    }
    
    @Override
    public void clearInstalledProductData(final File matlabRoot, InstallableProduct[] selectedProduct)
            throws IOException, InterruptedException {
        final File installedDataMap = getInstalledProductDataMap(matlabRoot);
        final File textFile = getInstalledProductTextFile(matlabRoot);
        
        // Matching is by base code only, and codes not in the map are ignored.
        for (InstallableProduct currentSelectedProduct : selectedProduct) {
            final String key = currentSelectedProduct.getProductData().getProductBaseCode();
            if (this.installedProductData.containsKey(key)) {
                 this.installedProductData.remove(key);
            }
        }
        
        // if there are no more prod code entries in map, delete the files
        if (!this.installedProductData.isEmpty()) {
            serializeData(installedDataMap, this.installedProductData);
        } else {
            // When the last base code is gone, both the binary map and the text file are deleted
            // instead of being rewritten.
            if (installedDataMap.isFile()) {
                io.deleteFile(installedDataMap);
            }
            if (textFile.isFile()) {
                io.deleteFile(textFile);
            }
        }
    }

    /**
     * appdata/installedProductData.bin under the given installation.
     */
    private File getInstalledProductDataMap(final File instDirectory) {
        File appDataDir = new File(instDirectory, APPDATA);
        return new File(appDataDir, INSTALLED_PRODUCT_DATA_NAME);
    }
    
    private File getInstalledProductTextFile(final File instDirectory) {
        File appDataDir = new File(instDirectory, APPDATA);
        return new File(appDataDir, INSTALLED_PRODUCT_TEXT_FILE);
    }

    @Override
    public Map<String, Long> getInstalledProductData(final String instDirectory)
                        throws IOException {
        // Reads straight from disk and ignores the in-memory map; a missing file gives an empty
        // map.
        final File installDataMap = getInstalledProductDataMap(new File(instDirectory));
        Map<String, Long> installedProductMap = new HashMap<String, Long>();
        if (installDataMap.isFile()) {
            Map<String, Long> rawData = (Map<String, Long>) deserializeData(installDataMap);
            installedProductMap = Collections.synchronizedMap(rawData);
        }
        return installedProductMap;
    }

    /**
     * For example, "Foo" with arch string "win64" gives "Foo win64"; getArchForName later recovers
     * "win64" from the last space.
     */
    private String getKeyForProductName(final String prodName) {
        return prodName + ' ' + platform.getArchString();
    }

    /**
     * Creates a synchronized list for a key on first use. A path equal to an existing entry apart
     * from letter case is not added, so "C:\A.xml" then "c:\a.xml" keeps only the first.
     */
    private static void addToMappedList(final String key,
                                        final String file,
                                        final Map<String, List<String>> map) {
        List<String> list = map.get(key);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<String>());
            map.put(key, list);
        }

        boolean add = true;
        for (String item : list) {
            if (item.equalsIgnoreCase(file)) {
                add = false;
                break;
            }
        }

        if (add) {
            list.add(file);
        }
    }

    /**
     * Registers the product data to be written under the products directory
     * of the installation's appdata directory.
     * @param prodName
     * @param location
     * @param compXMLS
     */
    @Override
    public final void installProductFileData(final String prodName,
                                             final String location,
                                             String[] compXMLS) {
        // Products are keyed with the arch appended; components are keyed by name and version
        // alone.
        final String keyForProduct = getKeyForProductName(prodName);
        final File appDataDir = new File(location, APPDATA);
        final File productsDir = new File(appDataDir, PRODUCTS);

        
        // Each XML string gets its own file named "<key> <random>.xml". The file is queued for
        // writing and its absolute path recorded against the key.
        for (String compXML : compXMLS) {
            // A random number in the file name keeps each written file distinct.
            final File productNameFile =
                new File(productsDir, keyForProduct + ' ' + getRandomNumber() + ".xml");
            final String productNameAbsPath = productNameFile.getAbsolutePath();

            filesToWrite.put(productNameFile, compXML);
            addToMappedList(keyForProduct, productNameAbsPath, installedProductContents);
        }
    }

    /**
     * Math.abs(Long.MIN_VALUE) is still negative because the value has no positive counterpart, so
     * it is mapped to 0. The result therefore lies between 0 and Long.MAX_VALUE and never puts a
     * minus sign in a file name.
     */
    private static long getRandomNumber() {
        long randomNumber = new SecureRandom().nextLong();
        if (randomNumber == Long.MIN_VALUE) {
            randomNumber = 0L;
        } else {
            randomNumber = Math.abs(randomNumber);
        }
        return randomNumber;
    }

    /**
     * Registers the component data to be written under the components
     * directory of the installation's appdata directory.
     * @param nameAndVersion
     * @param location
     * @param compXML
     */
    @Override
    public final void installComponentFileData(final String nameAndVersion,
                                               final String location,
                                               String compXML) {
        
        // A random number in the file name keeps each written file distinct.
        final File appDataDir = new File(location, APPDATA);
        // Same layout as products but under appdata/components, with one file per call.
        final File componentsDir = new File(appDataDir, COMPONENTS);
        final File componentNameFile =
            new File(componentsDir, nameAndVersion + ' ' + getRandomNumber() + ".xml");
        filesToWrite.put(componentNameFile, compXML);
        final String locationAbsPath = componentNameFile.getAbsolutePath();

        // Recorded under the name and version exactly as passed in, with no arch added.
        addToMappedList(nameAndVersion, locationAbsPath, installedComponentContents);
    }

    /**
     * Call this to register the list of files that is present on disk for each
     * component.
     * @param list - a set of file names present on disk
     * @param key - the name and version of the component
     * @param instLocation
     */
    @Override
    public final void installFileListData(final Set<String> list,
                                          final String key,
                                          final String instLocation) {
        // Replaces any earlier set for the key and stores the caller's set object itself, so later
        // changes the caller makes to it show up here.
        componentToFileListMap.put(key, list);
    }

    /**
     * Returns all non-shared files for a component.
     * @param compKey
     * @return
     */
    @Override
    public final String[] getNonSharedFiles(final String compKey, final String instDirectory) {
        // A key such as "comp 1.0" resolves to "comp" when the map is keyed by bare names.
        final String realCompKey = getComponentToFileListMapKey(compKey);
        
        if (componentToFileListMap.containsKey(realCompKey)) {
            // A copy of all files for the component, so the stored list keeps its shared files.
            final Set<String> fileWithoutShared = new HashSet<String>(componentToFileListMap.get(realCompKey));
            final Set<String> keySet = componentToFileListMap.keySet();
            for (String otherKey : keySet) {
                // Omit the component the user passed in.
                if (!otherKey.equalsIgnoreCase(realCompKey)) {
                    removeSharedFiles(fileWithoutShared, otherKey);
                }
            }

            return transformIntoAbsolutePaths(instDirectory, fileWithoutShared);
        } else {
            return EMPTY_STRING_ARRAY;
        }
    }

    /**
     * Uses the text before the first space when the map holds that key, and the key as given
     * otherwise.
     */
    private String getComponentToFileListMapKey(final String compKey) {
        if (componentToFileListMap.containsKey(extractNameFromComponentNameAndVersion(compKey))) {
            return extractNameFromComponentNameAndVersion(compKey);
        }
        return compKey;
    }

    /**
     * Returns the number of files of the components that are not also in
     * other installed components.
     * @param comps
     * @return
     */
    @Override
    public final long getTotalFileCount(final String[] comps, final String installLoc) {
        // Union of the given components' files, minus every file that any other component in
        // installedComponentContents also owns. For example, {a, b} against a remaining component
        // with {b} counts 1.
        final Set<String> allContainedFiles = getAllFilesInComponents(comps);
        removeFilesAlsoInComponentsNotBeingUninstalled(comps, allContainedFiles);
        return allContainedFiles.size();
    }
    
    /**
     * Callback pair: matchWhileVisiting runs for each matching entry, and afterVisit runs once
     * afterwards to produce the result.
     */
    private interface FileCollectionVisitor<V> {
        public void matchWhileVisiting(String currentFile);
        
        public V afterVisit();
    }

    /**
     * Scans a set for entries equal to one path and lets the visitor decide what a match means.
     */
    private class FileCollections<V> {
        private final FileCollectionVisitor<V> visitor;
        private final Set<String> collectionOfFiles;

        FileCollections(final FileCollectionVisitor<V> visitor,
                        final Set<String> collectionOfFiles) {
            this.visitor = visitor;
            // Any removal a visitor makes waits until afterVisit, after the scan. Removing from
            // the HashSet during the scan would fail with ConcurrentModificationException.
            this.collectionOfFiles = Collections.unmodifiableSet(collectionOfFiles);
        }

        V findMatch(final String fileToMatch) {
            for (final String file : collectionOfFiles) {
                // commons-io compares ignoring case on Windows and exactly elsewhere.
                if (FilenameUtils.equalsOnSystem(file, fileToMatch)) {
                    visitor.matchWhileVisiting(file);
                }
            }
            return visitor.afterVisit();
        }
    }

    /**
     * Single use, because matchFound is never reset; getOwningFiles makes a new one per path.
     */
    private static class FileCollectionMatcher implements
                                                  FileCollectionVisitor<Boolean> {
        private boolean matchFound = false;

        FileCollectionMatcher() {
        }

        @Override
        public void matchWhileVisiting(final String currentFile) {
            matchFound = true;
        }

        @Override
        public Boolean afterVisit() {
            return matchFound;
        }
    }

    /**
     * Collects matches during the scan and removes them from the target set only in afterVisit.
     */
    private static class FileCollectionRemoveMatch implements
                                                  FileCollectionVisitor<Void> {
        private final Set<String> collectionToDeleteFrom;
        private final Set<String> fileNamesToDelete = new HashSet<String>();

        FileCollectionRemoveMatch(final Set<String> collectionToDeleteFrom) {
            this.collectionToDeleteFrom = collectionToDeleteFrom;
        }

        @Override
        public void matchWhileVisiting(final String currentFile) {
            fileNamesToDelete.add(currentFile);
        }

        @Override
        public Void afterVisit() {
            for (String fileToDelete : fileNamesToDelete) {
                collectionToDeleteFrom.remove(fileToDelete);
            }
            return null;
        }
    }

    /**
     * Returns the installed products owning any of the passed in files, along
     * with the passed in files not owned by any installed product.
     * @param installLocation
     * @param files
     * @return
     */
    @Override
    public OwningProductResponse getOwningFiles(final File installLocation, final String[] files) {
        final Set<Product> products = new HashSet<Product>();

        // Both sets start with the same normalized absolute paths. comparisonSet stays whole for
        // matching, while the second set loses each file an installed product owns.
        final Set<String> comparisonSet = new HashSet<String>();
        final Set<String> filesAlsoUsedByOtherProducts = new HashSet<String>();

        //Build up the normalized comparison set and the set of files left unowned.
        for (String file : files) {
            final File f = new File(file);
            final String abs = f.getAbsolutePath();
            // Normalizing collapses "." and ".." segments, so "/a/b/../c" and "/a/c" compare
            // equal.
            final String normalizedString = FilenameUtils.normalize(abs); 
            comparisonSet.add(normalizedString);
            filesAlsoUsedByOtherProducts.add(normalizedString);   
        }

        //Iterate through each of the components for the installed products, and populate the comparison structures.
        String arch = platform.getArchString();
        // Each required component's file names are resolved under installLocation and checked
        // against the requested paths.
        for (InstallableProduct prod : prodContainer.getInstallableProducts(arch)) {
            for (ComponentData reqComp : prod.getRequiredComponents(arch)) {
                final Set<String> compFiles = componentToFileListMap.get(reqComp.getComponentNameAndVersion());
                for (String compFile : compFiles) {
                    final File matlabFile = new File(installLocation, compFile);
                    final String path = matlabFile.getAbsolutePath();
                    FileCollectionMatcher fileVisitor = new FileCollectionMatcher();
                    final boolean matchFound = new FileCollections<Boolean>(fileVisitor, comparisonSet).findMatch(path);
                    if (matchFound) {
                        // A product owning any requested file is returned together with every
                        // product it requires.
                        products.add(prod.getProductData());
                        //Add the currently installed required products to the list of product to uninstall
                        for (final Product requiredProduct : prod.getRequiredProducts()) {
                                products.add(requiredProduct);
                        }
                        FileCollectionRemoveMatch removeMatch = new FileCollectionRemoveMatch(filesAlsoUsedByOtherProducts);
                        new FileCollections<Void>(removeMatch, filesAlsoUsedByOtherProducts).findMatch(path);
                    }
                }
            }
        }
        // Owning products, plus the requested files that no installed product claimed.
        return new OwningProductResponseImpl(products.toArray(new Product[products.size()]), filesAlsoUsedByOtherProducts.toArray(new String[filesAlsoUsedByOtherProducts.size()]));
    }
    
    /**
     * Loads only product contents and waits for them; component data and file lists are not
     * refreshed.
     */
    private void loadProductDataOnly(final String instDirectory) throws IOException,
            ExecutionException, XMLParseException, InterruptedException {
        final Map<Future<?>, FileListParser> futureMap = new HashMap<Future<?>, FileListParser>();
        startLoadingProductData(futureMap, instDirectory);

        blockUntilLoadingIsComplete(futureMap);
    }

    /**
     * Call this method to get an array of InstallableProduct objects
     * representing what is installed to this computer at this time.
     * @return
     */
    @Override
    public final InstallableProduct[] getInstallableProds(File instDirectory) {
        // Loading runs again on every call, and any load failure makes this return null.
        try {
            loadProductDataOnly(instDirectory.getAbsolutePath());
            return prodContainer.getInstallableProducts(platform.getArchString());
        } catch (IOException e) {
        } catch (ExecutionException e) {
        } catch (XMLParseException e) {
        } catch (InterruptedException e) {
        }
        return null;
    }

    private void removeFilesAlsoInComponentsNotBeingUninstalled(final String[] comps, final Set<String> allContainedFiles) {
        // Keys come from installedComponentContents but files are read from
        // componentToFileListMap, so the same key must exist in both.
        final Set<String> containedCompKeys = installedComponentContents.keySet();

        for (String containedCompKey : containedCompKeys) {
            if (!beingUninstalled(containedCompKey, comps)) {
                final Set<String> compToRemove = componentToFileListMap.get(containedCompKey);
                for (String fileToRemove : compToRemove) {
                    allContainedFiles.remove(fileToRemove);
                }
            }
        }
    }
    
    private static boolean beingUninstalled(final String compKey, final String[] comps) {
        boolean uninstalled = false;
        
        for (String comp : comps) {
            // A key counts as being uninstalled if it matches a requested entry or that entry's
            // bare name, ignoring case. For example, key "comp" matches request "comp 2.0".
            if (comp.equalsIgnoreCase(compKey) ||
                    extractNameFromComponentNameAndVersion(comp).equalsIgnoreCase(compKey)) {
                uninstalled = true;
            }
        }
        
        return uninstalled;
    }
    
    private static String extractNameFromComponentNameAndVersion(final String compNameVers) {
        // Text before the first space; a value without a space is returned whole.
        return compNameVers.split(" ")[0];
    }

    /**
     * Remove the specified component's files from the maps that indicate what
     * is installed.
     * @param compName
     * @param instDirectory
     */
    @Override
    public final void removeComponent(final String compName, final String instDirectory) {
        // Queues the manifest and descriptor files for deletion and drops the in-memory entries;
        // nothing is removed from disk until writeContentsData.
        final String realCompName = getComponentToFileListMapKey(compName);
        
        deleteFileListFile(realCompName, instDirectory);
        // Remove the file list from the component.
        componentToFileListMap.remove(realCompName);
        removeEntry(instDirectory, realCompName, installedComponentContents);
    }

    /**
     * Remove the specified product's files from the maps that indicate what
     * is installed.
     * @param prodName
     * @param instDirectory
     */
    @Override
    public final void removeProduct(final String prodName, final String instDirectory) {
        // Builds the same "<name> <arch>" key that installProductFileData used.
        final String key = getKeyForProductName(prodName);
        removeEntry(instDirectory, key, installedProductContents);
    }

    private void removeEntry(final String instDirectory,
                             final String key,
                             final Map<String, List<String>> map) {
        // Unknown keys are ignored.
        if (map.containsKey(key)) {
            deleteAll(map.get(key), instDirectory);
            map.remove(key);
        }
    }

    private void deleteAll(List<String> contents, final String instDirectory) {
        for (String absPath : contents) {
            final File absFile;
            
            // Stored paths may be absolute or relative to the installation. For example, with
            // instDirectory "/opt/m", the path "/toolbox/x.xml" does not start with it and is
            // joined to give "/opt/m/toolbox/x.xml".
            if (absPath.startsWith(instDirectory)) {
                absFile = new File(absPath); 
            } else {
                absFile = new File(instDirectory, absPath);
            }

            filesToDelete.add(absFile);
        }
    }

    private static String[] transformIntoAbsolutePaths(final String instDirectory,
                                                      final Set<String> set) {
        // Insertion order follows the input set, and paths that resolve to the same string are
        // kept once.
        final Set<String> transformedSet = new LinkedHashSet<String>();
        for (String key : set) {
            File absFile = new File(instDirectory, key);
            final String absPath = absFile.getAbsolutePath();
            transformedSet.add(absPath);
        }
        return transformedSet.toArray(new String[transformedSet.size()]);
    }

    private void writeOutFiles() throws IOException {
        for (File fileToWrite : filesToWrite.keySet()) {
            // Make sure the parent directory exists.
            io.createParentIfNecessary(fileToWrite);
            try {
                io.writeStringToFile(filesToWrite.get(fileToWrite), fileToWrite, 0L, 420);
            } catch (InterruptedException ie) {
            }
        }
        // Cleared so a later write call does not write the same files again.
        filesToWrite.clear();
    }

    private void writeContentsTo(final File instDirAppData,
                                 final String contentsType,
                                 final Map<String, List<String>> installedContents,
                                 final String instDirectory) throws IOException {
        final File contentsFile = new File(instDirAppData, contentsType);
        // With instDirectory "/opt/m", "/opt/m/appdata/products/x.xml" becomes
        // "/appdata/products/x.xml". The leading separator stays, so setUpContentsMap's string
        // concatenation rebuilds the absolute path.
        if (!installedContents.isEmpty()) {
            for (String prod : installedContents.keySet()) {
                final List<String> newList = new ArrayList<String>();
                for (String path : installedContents.get(prod)) {
                    if (path.startsWith(instDirectory)) {
                        newList.add(path.substring(instDirectory.length(), path.length()));
                    } else {
                        newList.add(path);
                    }
                }
                // Replaces the value of a key already present, which is not a structural change
                // and does not disturb the keySet iteration. The in-memory lists now hold relative
                // paths.
                installedContents.put(prod, newList);
            }
            serializeData(contentsFile, installedContents);
        } else if (contentsFile.isFile()) {
            io.deleteFile(contentsFile);
        }
    }
    
    
    /**
     * "<compKey>_manifest.bin" under appdata/files; this is also used by removeComponent to queue
     * the file's deletion.
     */
    static File getFileListFile(final String compKey, final String instDirectory) {
        final File instDirAppData = new File(instDirectory, APPDATA);
        final File compsDir = new File(instDirAppData, FILES);
        return new File(compsDir, compKey + "_manifest.bin");
    }

    private void deleteFileListFile(final String compKey, final String instDirectory) {
        filesToDelete.add(getFileListFile(compKey, instDirectory));
    }

    private void removeSharedFiles(final Set<String> fileWithoutShared,
                                   final String otherKey) {
        // Exact string match, so names differing only in case count as different files.
        final Set<String> compToCompareFiles = componentToFileListMap.get(otherKey);
        for (String fileInTheRestOfTheComponents : compToCompareFiles) {
            if (fileWithoutShared.contains(fileInTheRestOfTheComponents)) {
                fileWithoutShared.remove(fileInTheRestOfTheComponents);
            }
        }
    }

    private Set<String> getAllFilesInComponents(final String[] comps) {
        // The linked set counts a file shared by two selected components only once and keeps the
        // order in which files were first seen.
        final Set<String> allContainedFiles = new LinkedHashSet<String>();
        
        for (String comp : comps) {
            // Get the component that the user passed that concides with its equivalent
            // component existing on disk and within our component file list data
            final String compName = getComponentToFileListMapKey(comp);
            if (componentToFileListMap.containsKey(compName)) {
                allContainedFiles.addAll(componentToFileListMap.get(compName));
            }
        }

        return allContainedFiles;
    }

    private void startLoadingProductData(final Map<Future<?>, FileListParser> futureMap,
                                         final String instDirectory) throws IOException {
        final File appDataDir = new File(instDirectory, APPDATA);
        final File productContent = new File(appDataDir, PRODUCT_CONTENTS_NAME);
        // A missing contents file means there is nothing to load and no parser is started.
        if (productContent.isFile()) {
            setUpContentsMap(new File(instDirectory), productContent, installedProductContents);

            // One parser per product key, with the arch taken from the key's last space-separated
            // token.
            for (String prod : installedProductContents.keySet()) {
                final FileListParser parser =
                    new ProductFileListParser(prod, parserFactory,
                                              prodContainer,
                                              compContainer,
                                              installedProductContents,
                                              getArchForName(prod));
                final Future<?> future = executor.submit(parser);
                /*
                 * Pair the future object with the FileListParser because
                 * otherwise lookup for the exception cannot occur during the
                 * blocking part where list building is blocked until all the
                 * threads stop.
                 */
                futureMap.put(future, parser);
            }
        }
    }

    private void startLoadingComponentAndFileData(final File instDirectory,
                                                  final Map<Future<?>, FileListParser> futureMap,
                                                  final File appDataDir) throws IOException {
        final File componentContent = new File(appDataDir, 
                COMPONENT_CONTENTS_NAME);
        // Same pattern as products. Component parsers also get the installation path and
        // componentToFileListMap.
        if (componentContent.isFile()) {
            setUpContentsMap(instDirectory, componentContent, installedComponentContents);

            for (String comp : installedComponentContents.keySet()) {
                final FileListParser parser =
                    new ComponentFileListParser(comp, instDirectory.getAbsolutePath(),
                                                parserFactory, prodContainer, compContainer,
                                                installedComponentContents,
                                                componentToFileListMap,
                                                getArchForName(comp));
                final Future<?> future = executor.submit(parser);
                /*
                 * Pair the future object with the FileListParser because otherwise
                 * lookup for the exception cannot occur during the blocking part
                 * where list building is blocked until all the threads stop.
                 */
                futureMap.put(future, parser);
            }
        }
    }
    
    private static String getArchForName(final String dirName) {
        // No space gives lastIndexOf -1, so the whole string is returned. "Foo win64" gives
        // "win64".
        final int index = dirName.lastIndexOf(' ');
        return dirName.substring(index + 1);
    }

    private static void setUpContentsMap(final File instDirectory,
                                         final File prodContFile,
                                         final Map<String, List<String>> compContents)
                                         throws IOException {
        Map<String, List<String>> rawData =
            (Map<String, List<String>>) deserializeData(prodContFile);
        final Map<String, List<String>> compContentsLocal =
            Collections.synchronizedMap(rawData);
        for (String comp : compContentsLocal.keySet()) {
            final List<String> files = compContentsLocal.get(comp);
            final List<String> filesLocal = new ArrayList<String>();
            for (String fileLocation : files) {
                // Plain concatenation of the directory's string form and the stored path, which
                // starts with a separator.
                filesLocal.add(instDirectory + fileLocation);
            }
            // Overwrites lists for keys loaded from disk and leaves other keys in the map as they
            // are.
            compContents.put(comp, filesLocal);
        }
    }

    private static void blockUntilLoadingIsComplete(final Map<Future<?>, FileListParser> futureMap)
                                                    throws InterruptedException,
                                                           ExecutionException,
                                                           IOException,
                                                           XMLParseException {
        final Iterator<Future<?>> futureIter = futureMap.keySet().iterator();
        while (futureIter.hasNext()) {
            Future<?> curFuture = futureIter.next();
            // Waits for the task; an exception thrown inside it comes back as ExecutionException.
            curFuture.get();

            /*
             * Look up the FileListParser in the map and throw the exception.
             */
            FileListParser parser = futureMap.get(curFuture);
            // Errors the parser stored rather than threw are rethrown here. The first failure, in
            // map iteration order, stops the wait for the remaining tasks.
            if (parser.getIOException() != null) {
                throw parser.getIOException();
            } else if (parser.getXMLParseException() != null) {
                throw parser.getXMLParseException();
            }
        }
    }

    private void serializeData(final File file, final Object data) throws IOException {
        // Creates the appdata subdirectory on first write.
        io.createParentIfNecessary(file);
        ObjectOutputStream output = null;
        BufferedOutputStream buffer = null;
        FileOutputStream fileOutput = null;
        try {
            fileOutput = new FileOutputStream(file);
            buffer = new BufferedOutputStream(fileOutput);
            output = new ObjectOutputStream(buffer);
            output.writeObject(data);
        } finally {
            // The object stream is closed first, so its buffered bytes pass through the buffer to
            // the file before the inner streams close.
            IOUtils.closeQuietly(output);
            IOUtils.closeQuietly(buffer);
            IOUtils.closeQuietly(fileOutput);
        }
    }
    
    static Object deserializeData(final File file) throws IOException {
        Object data = null;
        FileInputStream fileInput = null;
        BufferedInputStream buffer = null;
        ObjectInputStream input = null;

        try {
            fileInput = new FileInputStream(file);
            buffer = new BufferedInputStream(fileInput);
            // resolveClass is called for each class descriptor in the stream before that class is
            // loaded, so any class failing isStoredDataClass stops the read with
            // InvalidClassException.
            input  = new ObjectInputStream(buffer) {
                @Override
                protected Class<?> resolveClass(final ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    if (!isStoredDataClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in stored data");
                    }
                    return super.resolveClass(desc);
                }
            };
            data = input.readObject();
        } catch (ClassNotFoundException cnf) {
            // Reported as an IOException without a message.
            throw new IOException();
        } finally {
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(buffer);
            IOUtils.closeQuietly(fileInput);
        }
        return data;
    }

    private static boolean isStoredDataClass(final String name) {
        String className = name;
        // Array descriptors are stripped to their element type, so "[[Ljava.lang.String;" becomes
        // "java.lang.String".
        while (className.startsWith("[")) {
            className = className.substring(1);
        }
        if (className.startsWith("L") && className.endsWith(";")) {
            className = className.substring(1, className.length() - 1);
        } else if (className.length() == 1) {
            return true;
        }
        // Accepts java.util classes, names starting with java.lang.String, and exactly Long,
        // Number and Boolean. Number is needed because deserializing a Long also resolves its
        // superclass descriptor.
        return className.startsWith("java.util.")
                || className.startsWith("java.lang.String")
                || className.equals("java.lang.Long")
                || className.equals("java.lang.Number")
                || className.equals("java.lang.Boolean");
    }
}
