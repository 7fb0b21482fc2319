package com.mathworks.install;

import static com.mathworks.install.TestSupport.RUN;
import static com.mathworks.install.TestSupport.component;
import static com.mathworks.install.TestSupport.product;
import static com.mathworks.install.TestSupport.write;
import static com.mathworks.install.TestSupport.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final InstallerBuilder builder = TestSupport.injector().getInstance(InstallerBuilder.class);

    /**
     * A key that allows only the listed product numbers; with no numbers it allows nothing, and it
     * never activates.
     */
    private static ValidatedFik allowing(final int... numbers) {
        return new ValidatedFik() {
            public String get() {
                return "test";
            }

            public boolean canActivate() {
                return false;
            }

            public boolean canInstall(final Product product, final long bit) {
                // The int numbers widen to long for the comparison with bit.
                return Arrays.stream(numbers).anyMatch(n -> n == bit);
            }

            public boolean requiresLicenseFile() {
                return false;
            }
        };
    }

    private static String names(final AvailableProduct[] products) {
        return Arrays.stream(products).map(Product::getName).collect(Collectors.joining(" "));
    }

    /**
     * Definition files, a contents file and a product archive; hidden files and other releases are
     * left out.
     */
    private File source() throws Exception {
        final File source = tmp.newFolder();
        write(new File(source, "alpha.xml"), product(1, "Alpha", "core", "shared"));
        write(new File(source, "mwcontents.xml"), "<contents>" + component("core", "archives/core.zip", "bin/a.txt")
                + component("shared", "archives/shared.zip", "share/s.txt") + "</contents>");
        write(new File(source, "archives/core.zip"), zip("bin/a.txt", "a"));
        write(new File(source, "archives/shared.zip"), zip("share/s.txt", "s"));
        // The archive holds two definitions; Hidden belongs to another release, so it is not
        // offered.
        write(new File(source, "beta.zip"), zip("beta.xml", product(2, "Beta", "shared"), "hidden.xml",
                "<product number='3' name='Hidden' version='1' release='R1999a'/>"));
        // The leading dot hides this definition, so Gamma is not offered.
        write(new File(source, ".gamma.xml"), product(4, "Gamma", "core"));
        return source;
    }

    @Test
    public void readsTheProductsOfASourceFolder() throws Exception {
        // The key allows 3 (Hidden) and 4 (Gamma), so their absence comes from the release and the
        // leading dot, not from the key.
        assertEquals("Alpha Beta", names(builder.buildInstaller(source(), allowing(1, 2, 3, 4)).getAvailableProducts()));
    }

    @Test
    public void offersOnlyWhatTheKeyAllows() throws Exception {
        assertEquals("Beta", names(builder.buildInstaller(source(), allowing(2)).getAvailableProducts()));
        // A key that allows nothing gives an empty list, not an error.
        assertEquals(0, builder.buildInstaller(source(), allowing()).getAvailableProducts().length);
    }

    @Test
    public void installsRecordsAndUninstalls() throws Exception {
        final File dest = tmp.newFolder("dest");
        final Installer installer = builder.buildInstaller(source(), allowing(1, 2));
        installer.install(dest, RUN);
        assertTrue(new File(dest, "bin/a.txt").isFile() && new File(dest, "share/s.txt").isFile());
        // The uninstaller reads its products from what the install recorded in dest.
        final Installer installed = builder.buildUninstaller(dest);
        assertEquals("Alpha Beta", names(installer.getSelectedProductsAlreadyInstalled(dest)));

        assertEquals("Alpha Beta", names(installed.getAvailableProducts()));
        // Index 1 is Beta, by the order checked just above, so only Alpha is uninstalled.
        installed.getAvailableProducts()[1].setSelected(false);
        installed.uninstall(dest, RUN);
        assertFalse(new File(dest, "bin").exists());
        // The shared component stays because Beta still requires it.
        assertTrue(new File(dest, "share/s.txt").isFile());

        final Installer rest = builder.buildUninstaller(dest);
        assertEquals("Beta", names(rest.getAvailableProducts()));
        rest.uninstall(dest, RUN);
        // Removing the last product leaves the folder empty, install records included.
        assertEquals(0, dest.list().length);
    }

    @Test
    public void askingForTheNonSharedFilesKeepsTheSharedOnesRecorded() throws Exception {
        // createInstalledProductData is only reachable on the implementation, so this cast needs
        // the injector to bind InstallerBuilderImpl.
        final InstalledProductData data = ((InstallerBuilderImpl) builder).createInstalledProductData();
        data.installFileListData(new HashSet<>(Arrays.asList("a.txt", "s.txt")), "core", "/r");
        data.installFileListData(new HashSet<>(Arrays.asList("s.txt")), "shared", "/r");
        // s.txt is recorded by both components under the same root, so only a.txt is non-shared
        // for core, and shared has none.
        assertEquals(1, data.getNonSharedFiles("core", "/r").length);
        assertEquals(0, data.getNonSharedFiles("shared", "/r").length);
    }
}
