package com.mathworks.install;

import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.input.ComponentSourceProvider;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.VersionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;

/**
 * Installs products into a folder or uninstalls them from it, recording what is installed in the
 * folder's installed-product data (see {@link InstalledProductDataImpl}).
 */
final class InstallerImpl implements Installer {
    /**
     * Offered products sorted by name, then version. Their selection (canInstall) is this
     * installer's state.
     */
    private final AvailableProductImpl[] products;
    /**
     * Installed with the selection but never offered, and never removed by uninstall.
     */
    private final List<InstallableProduct> hiddenProducts;
    private final InstallerBuilderImpl builder;
    private final String arch;
    private final IO io;

    InstallerImpl(final List<InstallableProduct> offered, final List<InstallableProduct> hiddenProducts,
                  final InstallerBuilderImpl builder, final String arch, final IO io) {
        final List<AvailableProductImpl> available = new ArrayList<AvailableProductImpl>();
        for (InstallableProduct product : offered) {
            available.add(new AvailableProductImpl(product));
        }
        products = available.toArray(new AvailableProductImpl[0]);
        Arrays.sort(products, new ProductComparator());
        this.hiddenProducts = hiddenProducts;
        this.builder = builder;
        this.arch = arch;
        this.io = io;
    }

    @Override
    public AvailableProduct[] getAvailableProducts() {
        // A copy, so callers cannot reorder this array. The product objects themselves are shared.
        return products.clone();
    }

    @Override
    public AvailableProduct[] getSelectedAvailableProducts() {
        return Arrays.stream(products).filter(AvailableProduct::canInstall).toArray(AvailableProduct[]::new);
    }

    /**
     * The selected products, or the others, as installable products.
     */
    private List<InstallableProduct> getInstallables(final boolean selected) {
        final List<InstallableProduct> installables = new ArrayList<InstallableProduct>();
        for (AvailableProductImpl product : products) {
            if (product.canInstall() == selected) {
                installables.add(product.getInstallableProduct());
            }
        }
        return installables;
    }

    @Override
    public AvailableProduct[] getSelectedProductsAlreadyInstalled(final File folder) {
        return select(folder, (selected, installed) -> true);
    }

    /**
     * Selected products of which the folder holds a version of another release.
     */
    @Override
    public AvailableProduct[] getIncompatibleProducts(final File folder) {
        return select(folder, (selected, installed) -> !selected.getReleaseFamily().equalsIgnoreCase(installed.getReleaseFamily()));
    }

    @Override
    public boolean folderContainsNewerVersion(final AvailableProduct product, final File folder) {
        // Matches on product number only. Any installed version newer than the offered one answers
        // true, and unreadable data answers false.
        for (InstallableProduct installed : builder.getInstalledProducts(folder)) {
            if (installed.getProductNumber() == product.getProductNumber()
                    && VersionUtils.compareVersionNumbers(installed.getVersion(), product.getVersion()) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The selected products that match a product of the same number installed in the folder.
     */
    private AvailableProduct[] select(final File folder, final BiPredicate<InstallableProduct, InstallableProduct> match) {
        // Read once per call. The break adds each selected product at most once.
        final InstallableProduct[] installedProducts = builder.getInstalledProducts(folder);
        final Collection<AvailableProduct> selected = new ArrayList<AvailableProduct>();
        for (AvailableProductImpl product : products) {
            for (InstallableProduct installed : installedProducts) {
                if (product.canInstall() && installed.getProductNumber() == product.getProductNumber()
                        && match.test(product.getInstallableProduct(), installed)) {
                    selected.add(product);
                    break;
                }
            }
        }
        return selected.toArray(new AvailableProduct[0]);
    }

    @Override
    public AvailableProduct[] getSelectedProductsRequiredByOthers() {
        // Numbers required by the unselected products, which are the ones uninstall keeps.
        final Set<Integer> required = new HashSet<Integer>();
        for (InstallableProduct product : getInstallables(false)) {
            for (InstallableProduct requiredProduct : product.getRequiredProducts()) {
                required.add(requiredProduct.getProductNumber());
            }
        }
        return Arrays.stream(products).filter(p -> p.canInstall() && required.contains(p.getProductNumber()))
                .toArray(AvailableProduct[]::new);
    }

    @Override
    public InstallOption getDefaultPreferencesOption() {
        final InstallOption option = new AbstractInstallOption(null, false, InstallOptionType.CUSTOM) {
            @Override
            public Command[] getCommands(final CommandFactory commandFactory, final ServiceFactory serviceFactory) {
                return new Command[]{commandFactory.createDeletePreferencesCommand(this)};
            }
        };
        option.setContext(InstallResourceKeys.DELETE_PREFERENCES.getString());
        return option;
    }

    /**
     * Installs the selected products and those not customer facing; each component once.
     */
    @Override
    public void install(final File folder, final InstallFlowControlHandler handler, final InstallStatusObserver... observers)
            throws IOException, InterruptedException {
        final InstalledProductData data = builder.createInstalledProductData();
        // Loads the folder's existing data first. If it cannot be read, the install stops before
        // anything is extracted.
        InstallerBuilderImpl.load(data, folder);
        final String root = folder.getAbsolutePath();
        final List<InstallableProduct> toInstall = getInstallables(true);
        // Hidden products come after the selected ones. The set below extracts a component that
        // several products require only once.
        toInstall.addAll(hiddenProducts);
        final Set<String> installed = new HashSet<String>();
        for (InstallableProduct product : toInstall) {
            for (ComponentData component : product.getRequiredComponents(arch)) {
                // Name and version identify a component, so two versions of one component are both
                // installed.
                final String key = component.getComponentNameAndVersion();
                if (installed.add(key)) {
                    // Checked before each component. On cancel, components already extracted stay,
                    // and no contents or installed-product data is written.
                    checkTaskState(handler);
                    final ComponentSourceProvider provider = component.getComponentSourceProvider();
                    provider.open();
                    try {
                        provider.getComponentSource(folder, key, component).install(folder, handler, observers);
                    } finally {
                        // The provider is closed even when extraction fails.
                        provider.close();
                    }
                    // Recorded only after the component extracted without an exception.
                    data.installComponentFileData(key, root, component.getXML());
                    data.installFileListData(new HashSet<String>(component.getFiles()), key, root);
                }
            }
            // Recorded for every product, including one whose components were all extracted by an
            // earlier product.
            data.installProductFileData(product.getName(), root, new String[]{product.getXML()});
        }
        // Written once, after every component is in place.
        data.writeContentsData(folder, toInstall.toArray(new Product[0]));
        data.writeInstalledProductData(folder, toInstall.toArray(new InstallableProduct[0]));
        // Reached only on success, so a cancelled or failed run never notifies observers.
        finished(observers);
    }

    /**
     * Components that a remaining product requires stay; emptied folders are removed.
     */
    @Override
    public void uninstall(final File folder, final InstallFlowControlHandler handler, final InstallStatusObserver... observers)
            throws IOException, InterruptedException {
        final InstalledProductData data = builder.createInstalledProductData();
        InstallerBuilderImpl.load(data, folder);
        final String root = folder.getAbsolutePath();
        // Components of the products that stay are marked done first, so the loop below never
        // deletes them.
        final List<InstallableProduct> remaining = getInstallables(false);
        final Set<String> done = new HashSet<String>();
        for (InstallableProduct product : remaining) {
            for (ComponentData component : product.getRequiredComponents(arch)) {
                done.add(component.getComponentNameAndVersion());
            }
        }
        final List<InstallableProduct> toRemove = getInstallables(true);
        for (InstallableProduct product : toRemove) {
            for (ComponentData component : product.getRequiredComponents(arch)) {
                final String key = component.getComponentNameAndVersion();
                // done holds both the kept components and those already removed, so shared
                // components and repeats are skipped.
                if (done.add(key)) {
                    checkTaskState(handler);
                    // Only files that no other component uses are deleted.
                    for (String file : data.getNonSharedFiles(key, root)) {
                        delete(new File(file), folder.getAbsoluteFile());
                    }
                    data.removeComponent(key, root);
                }
            }
            data.removeProduct(product.getName(), root);
        }
        // The contents data now lists only the remaining products.
        data.writeContentsData(folder, remaining.toArray(new Product[0]));
        data.clearInstalledProductData(folder, toRemove.toArray(new InstallableProduct[0]));
        finished(observers);
    }

    /**
     * Deletes the file, then each parent left empty, up to but not including folder. Example: for
     * folder/a/b/f.txt, b and then a go when each is empty. The stop test compares paths as given,
     * not canonical forms.
     */
    private void delete(final File file, final File folder) throws IOException {
        io.deleteFile(file);
        File parent = file.getParentFile();
        // list() is null when the parent is not a readable directory, which ends the climb.
        while (parent != null && !parent.equals(folder) && parent.list() != null && parent.list().length == 0) {
            io.deleteFile(parent);
            parent = parent.getParentFile();
        }
    }

    /**
     * A false task state cancels, and the InterruptedException propagates out of install or
     * uninstall.
     */
    private static void checkTaskState(final InstallFlowControlHandler handler) throws InterruptedException {
        if (!handler.checkTaskState()) {
            throw new InterruptedException();
        }
    }

    private static void finished(final InstallStatusObserver[] observers) {
        for (InstallStatusObserver observer : observers) {
            observer.finished();
        }
    }
}
