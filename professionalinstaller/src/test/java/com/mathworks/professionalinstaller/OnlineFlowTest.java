package com.mathworks.professionalinstaller;

import static com.mathworks.professionalinstaller.LauncherTest.click;
import static com.mathworks.professionalinstaller.LauncherTest.find;
import static com.mathworks.professionalinstaller.LauncherTest.launch;
import static com.mathworks.professionalinstaller.LauncherTest.showing;
import static com.mathworks.professionalinstaller.LauncherTest.type;
import static com.mathworks.professionalinstaller.LauncherTest.zip;
import static com.mathworks.wizard.resources.WizardComponentName.CANCEL_BUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.CONFIRMATION_TEXT_PANE;
import static com.mathworks.wizard.resources.WizardComponentName.DIRECTORY_TEXTFIELD;
import static com.mathworks.wizard.resources.WizardComponentName.DOWNLOAD_FOLDER_PLATFORM_CHECKBOX;
import static com.mathworks.wizard.resources.WizardComponentName.DOWNLOAD_INSTALL_RB_INSTALL;
import static com.mathworks.wizard.resources.WizardComponentName.DOWNLOAD_TEXT_FIELD;
import static com.mathworks.wizard.resources.WizardComponentName.FINAL_CHECKBOX_ACTIVATE;
import static com.mathworks.wizard.resources.WizardComponentName.FINAL_DOWNLOAD_LABEL;
import static com.mathworks.wizard.resources.WizardComponentName.LICENSE_AGREEMENT_YES_RADIOBUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.LOGIN_EMAIL_TEXTFIELD;
import static com.mathworks.wizard.resources.WizardComponentName.LOGIN_PASSWORD_FIELD;
import static com.mathworks.wizard.resources.WizardComponentName.NEXT_BUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.OK_BUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.PRODUCTS_TABLE;
import static com.mathworks.wizard.resources.WizardComponentName.YES_BUTTON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.workflow.v2.EntitlementWorkflow;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.internal.mwaws.client.v6.MWAEntitlement;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.ModelImpl;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.ActivationServer;
import stubs.DownloadServer;

/**
 * The log-in flow against the refusing activation stand-in, and the part behind the entitlement
 * check (install, download only) against the download-service stand-in.
 */
public class OnlineFlowTest {
    /**
     * OTHER always differs from ARCH: glnxa64 when this machine is win64, win64 otherwise.
     */
    private static final String ARCH = new PlatformImpl().getArchString();
    private static final String OTHER = "win64".equals(ARCH) ? "glnxa64" : "win64";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Kept across launches within one test, so a second run talks to the same server. It is
     * stopped after each test.
     */
    private DownloadServer server;

    @After
    public void stopServer() {
        // It is null in tests that never start it.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void refusedEntitlementsAreShownAndTheWizardStaysOnTheLoginPanel() throws Exception {
        // Port 0 takes any free port. The -aws URL is built from the port actually bound.
        final com.sun.net.httpserver.HttpServer server = ActivationServer.start(0);
        try {
            final Launcher launcher = launch(tmp, new AbstractModule() { }, "-aws", "http://127.0.0.1:" + server.getAddress().getPort() + "/aws");
            click(NEXT_BUTTON);
            click(LICENSE_AGREEMENT_YES_RADIOBUTTON);
            click(NEXT_BUTTON);
            type(LOGIN_EMAIL_TEXTFIELD, "user@example.com");
            type(LOGIN_PASSWORD_FIELD, "secret");
            click(NEXT_BUTTON);
            // The refusal names the operation the wizard called, and the test waits for its OK
            // button before reading the text.
            find(OK_BUTTON, AbstractButton.class);
            assertTrue(shownText().contains("refuses getAllEntitlementsByControllingProduct"));
            click(OK_BUTTON);
            // After OK, the login panel is back instead of a later one.
            find(LOGIN_EMAIL_TEXTFIELD, JTextComponent.class);
            click(CANCEL_BUTTON);
            click(YES_BUTTON);
            assertEquals(-1, launcher.waitForExitCode());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadsAndInstallsTheProductsOfTheSelectedEntitlement() throws Exception {
        final File dest = new File(tmp.getRoot(), "dest");
        // With downloadOnly false, the run downloads and installs.
        final Launcher launcher = launchBehindTheCheck(false);
        find(DOWNLOAD_INSTALL_RB_INSTALL, AbstractButton.class);
        click(NEXT_BUTTON);
        type(DIRECTORY_TEXTFIELD, dest.getPath());
        click(NEXT_BUTTON);
        find(PRODUCTS_TABLE, Component.class);
        click(NEXT_BUTTON);
        find(CONFIRMATION_TEXT_PANE, Component.class);
        click(NEXT_BUTTON);
        // This toggles the activation checkbox before finishing.
        click(FINAL_CHECKBOX_ACTIVATE);
        click(NEXT_BUTTON);
        assertEquals(0, launcher.waitForExitCode());
        // Only this machine's platform is unpacked into dest. The core archive is also kept under
        // archives.
        for (final String file : new String[] {"bin/" + ARCH + "/core", "toolbox/" + ARCH + "/extra", "archives/core_" + ARCH + ".zip",
                "appdata/installedProductData.bin"}) {
            assertTrue(file, new File(dest, file).isFile());
        }
    }

    @Test
    public void downloadsTwoProductsForTwoPlatformsAndNotesThemTheSecondTime() throws Exception {
        final File folder = new File(tmp.getRoot(), "download");
        // The first run finds the download folder empty, so there is no "already downloaded" note.
        Launcher launcher = chooseFolderAndPlatforms(folder);
        assertFalse(shownText().contains("already downloaded"));
        click(NEXT_BUTTON);
        find(CONFIRMATION_TEXT_PANE, Component.class);
        click(NEXT_BUTTON);
        find(FINAL_DOWNLOAD_LABEL, Component.class);
        click(NEXT_BUTTON);
        assertEquals(0, launcher.waitForExitCode());
        // Both platforms' archives and installers are expected, plus one mwcontents file per
        // product, named by product number and version.
        for (final String file : new String[] {"archives/core_" + ARCH + ".zip", "archives/core_" + OTHER + ".zip",
                "archives/extra_" + ARCH + ".zip", "archives/extra_" + OTHER + ".zip", "mwcontents_1_1.0.xml", "mwcontents_7_1.0.xml",
                "installer_" + ARCH + ".zip", "installer_" + OTHER + ".zip", "install_" + ARCH, "install_" + OTHER}) {
            assertTrue(file, new File(folder, file).isFile());
        }
        // The second run uses the same folder, the same release and the same server, so it must
        // note the earlier download. It is then cancelled, which gives -1.
        launcher = chooseFolderAndPlatforms(folder);
        assertTrue(shownText().contains("already downloaded"));
        click(CANCEL_BUTTON);
        click(YES_BUTTON);
        assertEquals(-1, launcher.waitForExitCode());
    }

    private Launcher chooseFolderAndPlatforms(final File folder) throws Exception {
        final Launcher launcher = launchBehindTheCheck(true);
        type(DOWNLOAD_TEXT_FIELD, folder.getPath());
        // The platform checkbox is named by the constant plus the arch string. find compares names
        // with toString, so the String works.
        click(DOWNLOAD_FOLDER_PLATFORM_CHECKBOX + OTHER);
        click(NEXT_BUTTON);
        find(PRODUCTS_TABLE, Component.class);
        return launcher;
    }

    /**
     * Starts behind the entitlement check, with the download service serving a release folder:
     * products 1 and 7 with a component each for two platforms, and an installer per platform.
     */
    private Launcher launchBehindTheCheck(final boolean downloadOnly) throws IOException {
        final File release = new File(tmp.getRoot(), "release");
        // The release folder is built once per test and reused by the second launch.
        if (!release.isDirectory()) {
            final String name = InstutilResourceKeys.RELEASE.getString();
            write(new File(release, "products.xml"), "<products><product number='1' name='Alpha' version='1.0' release='" + name
                    + "'><requiredComponent name='core'/></product><product number='7' name='Beta' version='1.0' release='" + name
                    + "'><requiredComponent name='extra'/></product></products>");
            final StringBuilder components = new StringBuilder("<contents>");
            // Two platforms times two components gives four archives, plus one installer per
            // platform. Core's entry is bin/<platform>/core, and extra's is
            // toolbox/<platform>/extra.
            for (final String platform : new String[] {ARCH, OTHER}) {
                for (final String component : new String[] {"core", "extra"}) {
                    components.append("<component name='").append(component).append("' version='1.0' platform='").append(platform)
                            .append("' archive='archives/").append(component).append('_').append(platform).append(".zip' size='100'/>");
                    zip(new File(release, "archives/" + component + '_' + platform + ".zip"),
                            ("core".equals(component) ? "bin/" : "toolbox/") + platform + '/' + component);
                }
                zip(new File(release, "installer_" + platform + ".zip"), "install_" + platform);
            }
            write(new File(release, "components.xml"), components.append("</contents>").toString());
        }
        if (server == null) {
            server = new DownloadServer(0, release);
        }
        final MWAEntitlement entitlement = new MWAEntitlement();
        entitlement.setId("1");
        return launch(tmp, new AbstractModule() {
            @Provides
            Workflow provideWorkflow(final InstallModelFactory models, final InstallCommandStepFactory steps, final File logFile) {
                // The token and entitlement models are already set, so the run starts past the
                // login and the entitlement choice.
                return new EntitlementWorkflow(new ModelImpl<>("token"), new ModelImpl<>(entitlement), downloadOnly, models, steps, logFile);
            }
        }, "-dws", "http://127.0.0.1:" + server.getPort() + "/dws");
    }

    private static void write(final File file, final String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Collects the text of every showing label and text component, one per line. Other components
     * add nothing.
     */
    private static String shownText() throws Exception {
        final StringBuilder text = new StringBuilder();
        for (final Component component : showing()) {
            if (component instanceof JLabel) {
                text.append(((JLabel) component).getText()).append('\n');
            } else if (component instanceof JTextComponent) {
                final Document document = ((JTextComponent) component).getDocument();
                text.append(document.getText(0, document.getLength())).append('\n');
            }
        }
        return text.toString();
    }
}
