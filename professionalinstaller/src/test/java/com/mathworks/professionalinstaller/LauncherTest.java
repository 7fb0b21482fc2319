package com.mathworks.professionalinstaller;

import static com.mathworks.wizard.resources.WizardComponentName.CANCEL_BUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.CONFIRMATION_TEXT_PANE;
import static com.mathworks.wizard.resources.WizardComponentName.DIRECTORY_TEXTFIELD;
import static com.mathworks.wizard.resources.WizardComponentName.FIK_TEXTFIELD;
import static com.mathworks.wizard.resources.WizardComponentName.LICENSE_AGREEMENT_YES_RADIOBUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.LICENSE_FILE_FIELD;
import static com.mathworks.wizard.resources.WizardComponentName.NEXT_BUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.OK_BUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.SYMBOLIC_LINK_CHECKBOX;
import static com.mathworks.wizard.resources.WizardComponentName.TYPICALCUSTOM_RB_TYPICAL;
import static com.mathworks.wizard.resources.WizardComponentName.WELCOME_OFFLINE_RADIOBUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.WELCOME_ONLINE_RADIOBUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.YES_BUTTON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.mathworks.install.Product;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.workflow.v2.FikInstallWorkflow;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.Platform;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.resources.WizardComponentName;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The installer started through its Launcher, driven through its panels.
 */
public class LauncherTest {
    /**
     * Each test gets a fresh folder. It serves as the launcher's -root, holds the log and, where a
     * test makes them, the source files and the install destination.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The empty module adds no bindings of its own.
     */
    private Launcher launch() {
        return launch(tmp, new AbstractModule() { });
    }

    /**
     * Every run gets the temporary folder as -root, events disabled, and its log at tmp/log.txt,
     * which log() reads. The caller's args come after these.
     */
    static Launcher launch(final TemporaryFolder tmp, final AbstractModule module, final String... args) {
        final Launcher launcher = new Launcher();
        // This is a real ArrayList because the list that Arrays.asList returns is fixed-size, and
        // addAll on it would throw UnsupportedOperationException.
        final ArrayList<String> arguments = new ArrayList<>(Arrays.asList("-root", tmp.getRoot().getPath(), "-disableEvents", "true",
                "-outputFile", new File(tmp.getRoot(), "log.txt").getPath()));
        arguments.addAll(Arrays.asList(args));
        launcher.launch(arguments, module);
        return launcher;
    }

    /**
     * The showing, enabled component of that name (a WizardComponentName or a string), waited for up
     * to 20 seconds.
     */
    static <T extends Component> T find(final Object name, final Class<T> type) throws Exception {
        // 200 tries of 100 ms each gives 20 seconds. A hidden or disabled component with the name
        // is passed over, so a Next button that is still disabled is waited for. A match of the
        // wrong type throws ClassCastException instead of being skipped.
        for (int i = 0; i < 200; i++) {
            for (final Component component : showing()) {
                if (name.toString().equals(component.getName()) && component.isEnabled()) {
                    return type.cast(component);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No " + name);
    }

    /**
     * The showing components of all windows.
     */
    static List<Component> showing() throws Exception {
        final List<Component> all = new ArrayList<>();
        // The tree is walked on the event dispatch thread so it cannot change mid-walk. The test
        // thread blocks until the walk is done.
        SwingUtilities.invokeAndWait(() -> {
            for (final Window window : Window.getWindows()) {
                collect(window, all);
            }
        });
        return all;
    }

    private static void collect(final Component component, final List<Component> all) {
        // A component that is not showing is skipped with its whole subtree, since AWT reports
        // none of its children as showing either.
        if (component.isShowing()) {
            all.add(component);
            for (final Component child : component instanceof Container ? ((Container) component).getComponents() : new Component[0]) {
                collect(child, all);
            }
        }
    }

    static void click(final Object name) throws Exception {
        final AbstractButton button = find(name, AbstractButton.class);
        // The click is queued, not waited for. A click that opens a modal dialog, such as Cancel's
        // confirmation, would otherwise block the test thread until the dialog closed. The pause
        // lets the panel change before the next find, which could otherwise hit the old panel's
        // button of the same name.
        SwingUtilities.invokeLater(button::doClick);
        Thread.sleep(300);
    }

    static void type(final WizardComponentName name, final String text) throws Exception {
        final JTextComponent field = find(name, JTextComponent.class);
        // This waits until the text is set, so the next click sees it.
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    @Test
    public void opensOnTheWelcomePanelAndCancelExitsWithMinusOne() throws Exception {
        final Launcher launcher = launch();
        find(WELCOME_ONLINE_RADIOBUTTON, AbstractButton.class);
        // Cancel asks for confirmation, and Yes gives it.
        click(CANCEL_BUTTON);
        click(YES_BUTTON);
        assertEquals(-1, launcher.waitForExitCode());
        assertTrue(log().contains("Exiting with status -1"));
    }

    private String log() throws IOException {
        return read(new File(tmp.getRoot(), "log.txt"));
    }

    static String read(final File file) throws IOException {
        // Reads the whole file as UTF-8.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void aKeyEnteredOnThePanelIsRefusedAndTheWizardStaysThere() throws Exception {
        final Launcher launcher = launch();
        click(WELCOME_OFFLINE_RADIOBUTTON);
        click(NEXT_BUTTON);
        click(LICENSE_AGREEMENT_YES_RADIOBUTTON);
        click(NEXT_BUTTON);
        type(FIK_TEXTFIELD, "12345-67890-12345-67890");
        click(NEXT_BUTTON);
        // OK closes the message that refuses the key. The key field must then be showing again,
        // and the log must never name the Installation Type panel.
        click(OK_BUTTON);
        find(FIK_TEXTFIELD, JTextComponent.class);
        click(CANCEL_BUTTON);
        click(YES_BUTTON);
        assertEquals(-1, launcher.waitForExitCode());
        assertFalse(log().contains("Panel: Installation Type"));
    }

    @Test
    public void installsTwoProductsOfTheSourceFolderBehindTheKeyCheck() throws Exception {
        final File dest = new File(tmp.getRoot(), "dest");
        assertEquals(0, install(tmp, false).waitForExitCode());
        // bin/a.txt comes from core.zip (product 1) and toolbox/b.txt from extra.zip (product 7).
        for (final String file : new String[] {"bin/a.txt", "toolbox/b.txt", "licenses/license.dat",
                "appdata/installedProductData.bin", "appdata/installconfiguration.bin"}) {
            assertTrue(file, new File(dest, file).isFile());
        }
    }

    @Test
    public void windowsGetsTheSameNestedDefaultFolderAsLinux() {
        // The proxy Platform answers true only to the boolean method named by os, and false to
        // every other one. Any other method gets "arch", so a method whose return type cannot take
        // a String would fail with ClassCastException.
        final List<String> folders = Stream.of("isLinux", "isWindows").map(os -> new CommercialMatlabInstallConfiguration()
                .getDefaultInstallationDirectory((Platform) Proxy.newProxyInstance(Platform.class.getClassLoader(), new Class<?>[] {Platform.class},
                        (p, m, a) -> m.getReturnType() == boolean.class ? os.equals(m.getName()) : "arch"), new Product[0]))
                .collect(Collectors.toList());
        // The Linux folder is first, the Windows folder second.
        assertEquals(folders.get(0), folders.get(1));
    }

    /**
     * Starts behind the key check with a key allowing products 1 and 7 (which requires 1) of a source
     * folder in tmp, installs them into tmp/dest and leaves the final panel, activating or not.
     */
    static Launcher install(final TemporaryFolder tmp, final boolean activate, final String... args) throws Exception {
        final File license = makeSource(tmp);
        final File dest = new File(tmp.getRoot(), "dest");

        // The workflow starts with a key model already set, so the run opens on the licence file
        // field rather than on the welcome panel.
        final Launcher launcher = launch(tmp, new AbstractModule() {
            @Provides
            Workflow provideWorkflow(final InstallModelFactory models, final InstallCommandStepFactory steps,
                                     final SourcePathProvider source, final Properties properties, final File logFile) {
                return new FikInstallWorkflow(new ModelImpl<>(allowing(true, 1, 7)), models, steps, source, properties, logFile);
            }
        }, args);
        type(LICENSE_FILE_FIELD, license.getPath());
        click(NEXT_BUTTON);
        // Waiting for each panel's own component first keeps the next Next click from landing on
        // the previous panel's button.
        find(TYPICALCUSTOM_RB_TYPICAL, AbstractButton.class);
        click(NEXT_BUTTON);
        type(DIRECTORY_TEXTFIELD, dest.getPath());
        click(NEXT_BUTTON);
        find(SYMBOLIC_LINK_CHECKBOX, AbstractButton.class);
        click(NEXT_BUTTON);
        find(CONFIRMATION_TEXT_PANE, Component.class);
        click(NEXT_BUTTON);
        // A click toggles the checkbox. It is clicked only when activate is false.
        if (!activate) {
            click(WizardComponentName.FINAL_CHECKBOX_ACTIVATE);
        }
        click(NEXT_BUTTON);
        return launcher;
    }

    /**
     * The source folder in tmp with products Alpha (1) and Beta (7); returns a licence file.
     */
    static File makeSource(final TemporaryFolder tmp) throws IOException {
        // Both products carry the release that InstutilResourceKeys.RELEASE gives at run time.
        final String release = InstutilResourceKeys.RELEASE.getString();
        // Alpha (1) needs component core. Beta (7) needs product 1 and component extra.
        // mwcontents.xml places core's file in core.zip and extra's file in extra.zip.
        Files.write(tmp.newFile("alpha.xml").toPath(), ("<product number='1' name='Alpha' version='1.0' baseCode='A1' release='"
                + release + "'><requiredComponent name='core'/></product>").getBytes(StandardCharsets.UTF_8));
        Files.write(tmp.newFile("beta.xml").toPath(), ("<product number='7' name='Beta' version='1.0' baseCode='B7' release='"
                + release + "'><requiredProduct number='1'/><requiredComponent name='extra'/></product>").getBytes(StandardCharsets.UTF_8));
        Files.write(tmp.newFile("mwcontents.xml").toPath(), ("<contents>"
                + "<component name='core' version='1.0' platform='common' archive='core.zip' size='1'><file>bin/a.txt</file></component>"
                + "<component name='extra' version='1.0' platform='common' archive='extra.zip' size='1'><file>toolbox/b.txt</file></component>"
                + "</contents>").getBytes(StandardCharsets.UTF_8));
        zip(new File(tmp.getRoot(), "core.zip"), "bin/a.txt");
        zip(new File(tmp.getRoot(), "extra.zip"), "toolbox/b.txt");
        final File license = tmp.newFile("license.lic");
        Files.write(license.toPath(), "INCREMENT Alpha MLM 99 permanent uncounted HOSTID=ANY\n".getBytes(StandardCharsets.UTF_8));
        return license;
    }

    static void zip(final File zip, final String entry) throws IOException {
        // The parent folder is created because callers pass paths such as archives/core_win64.zip.
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            // Each archive holds one entry whose content is its own path in UTF-8.
            out.write(entry.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * What a checked key would allow: the products of those numbers.
     */
    static ValidatedFik allowing(final boolean canActivate, final int... numbers) {
        // The key always requires a licence file, which is why install() types one first.
        return new ValidatedFik() {
            public String get() {
                return "test";
            }

            public boolean canActivate() {
                return canActivate;
            }

            public boolean canInstall(final Product product, final long bit) {
                // The product is ignored and only the bit is checked. For example, allowing(true,
                // 1, 7) allows bit 7 but not bit 2.
                return Arrays.stream(numbers).anyMatch(n -> n == bit);
            }

            public boolean requiresLicenseFile() {
                return true;
            }
        };
    }
}
