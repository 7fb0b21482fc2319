package com.mathworks.professionalinstaller;

import static com.mathworks.professionalinstaller.LauncherTest.click;
import static com.mathworks.professionalinstaller.LauncherTest.find;
import static com.mathworks.wizard.resources.WizardComponentName.CANCEL_BUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.NEXT_BUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.OK_BUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.PRODUCTS_TABLE;
import static com.mathworks.wizard.resources.WizardComponentName.UNINSTALL_FINISH_LABEL;
import static com.mathworks.wizard.resources.WizardComponentName.UNINSTALL_MATLAB_PREFS_CHECKBOX;
import static com.mathworks.wizard.resources.WizardComponentName.YES_BUTTON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mathworks.install.InstallConfigurationPersistenceImpl;
import com.mathworks.instutil.Machine;
import com.mathworks.matlabinstaller.ActivationLauncher;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.ActivationServer;

/**
 * What follows an install: activation, from the final panel or ActivationLauncher, and uninstall.
 */
public class AfterInstallTest {
    /**
     * Both the dialog message and the activation log are checked against this prefix.
     */
    private static final String REFUSAL = "The activation service stand-in refuses activateAnon";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String[] awsArgs;

    @Before
    public void startService() throws Exception {
        // Port 0 takes any free port; the real port is read back to build the arguments.
        server = ActivationServer.start(0);
        awsArgs = new String[] {"-aws", "http://127.0.0.1:" + server.getAddress().getPort() + "/activation",
            "-activationLogFile", new File(tmp.getRoot(), "activation.log").getPath()};
    }

    @After
    public void stopService() {
        server.stop(0);
    }

    /**
     * The service's host is known only to the proxy, which hands every request to the stand-in.
     */
    @Test
    public void activationLauncherLoadsTheSavedConfigurationAndAsksThroughTheProxyOfItsArguments() throws Exception {
        final File installed = tmp.newFolder("installed");
        new InstallConfigurationPersistenceImpl().save(new CommercialMatlabInstallConfiguration(), installed);
        final StringBuffer passed = new StringBuffer();
        // Loopback only and port 0, so the proxy gets a free local port.
        final HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            final byte[] request = exchange.getRequestBody().readAllBytes();
            // The handler runs on the proxy's thread, hence the synchronized StringBuffer. A
            // request sent through a proxy carries the absolute URI, which is what the host
            // assertion below checks.
            passed.append(exchange.getRequestURI()).append(new String(request, StandardCharsets.UTF_8));
            final HttpURLConnection service = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort()
                    + exchange.getRequestURI().getPath()).openConnection();
            service.setDoOutput(true);
            service.getOutputStream().write(request);
            final byte[] response = service.getInputStream().readAllBytes();
            exchange.sendResponseHeaders(service.getResponseCode(), response.length);
            exchange.getResponseBody().write(response);
            exchange.close();
        });
        proxy.start();
        try {
            // Runs on its own thread so this thread can find and close the refusal dialog.
            final Thread launcher = new Thread(() -> ActivationLauncher.main(new String[] {"-root", installed.getPath(),
                "-aws", "http://aws.test:" + server.getAddress().getPort() + "/activation", "-activationLogFile",
                new File(tmp.getRoot(), "activation.log").getPath(), "-proxyHost", "127.0.0.1",
                "-proxyPort", String.valueOf(proxy.getAddress().getPort())}));
            launcher.start();
            assertTrue(closeMessage().startsWith(REFUSAL));
            // Waits at most 20 seconds and does not check that the thread ended.
            launcher.join(20000);
        } finally {
            proxy.stop(0);
        }
        assertTrue(activationLog().contains("Activating " + installed.getPath()));
        assertTrue(passed.toString(), passed.toString().contains("http://aws.test:" + server.getAddress().getPort() + "/activation"));
        assertTrue(passed.toString().contains("<ns:name>hostname</ns:name><ns:value>" + new Machine().getHostName() + "</ns:value>"));
    }

    @Test
    public void theFinalPanelsActivateCheckboxHandsTheRunsPropertiesToActivation() throws Exception {
        final Launcher launcher = LauncherTest.install(tmp, true, awsArgs);
        assertTrue(closeMessage().startsWith(REFUSAL));
        assertEquals(0, launcher.waitForExitCode());
        assertTrue(activationLog().contains("Activating " + new File(tmp.getRoot(), "dest").getPath()));
        assertTrue(activationLog().contains(REFUSAL));
    }

    /**
     * Beta requires Alpha: Alpha alone may not go; Beta goes, its files and data with it.
     */
    @Test
    public void uninstallsOneOfTwoInstalledProductsAfterItsChecks() throws Exception {
        assertEquals(0, LauncherTest.install(tmp, false).waitForExitCode());
        final File dest = new File(tmp.getRoot(), "dest");
        final UninstallLauncher uninstaller = uninstall(dest);
        assertEquals("Delete the user preferences", find(UNINSTALL_MATLAB_PREFS_CHECKBOX, AbstractButton.class).getText());
        // Alpha alone is refused because Beta requires it. OK closes that message, then Beta alone
        // is selected.
        select(true, false);
        click(NEXT_BUTTON);
        click(OK_BUTTON);
        select(false, true);
        click(NEXT_BUTTON);
        find(UNINSTALL_FINISH_LABEL, Component.class);
        click(NEXT_BUTTON);
        assertEquals(0, uninstaller.waitForExitCode());
        assertFalse(new File(dest, "toolbox/b.txt").exists());
        assertTrue(new File(dest, "bin/a.txt").isFile());

        final UninstallLauncher again = uninstall(dest);
        final JTable table = find(PRODUCTS_TABLE, JTable.class);
        // Only Alpha is left, so the table shows one row.
        assertEquals(1, table.getRowCount());
        assertEquals("Alpha 1.0", table.getValueAt(0, 1));
        click(CANCEL_BUTTON);
        click(YES_BUTTON);
        // Cancelling exits with -1, while a failed run exits with -2.
        assertEquals(-1, again.waitForExitCode());
    }

    /**
     * An error while the workflow is built, before any panel, is in the log file.
     */
    @Test
    public void uninstallOfAFolderWithNoInstallationFailsAndLogsWhy() throws Exception {
        assertEquals(-2, uninstall(tmp.newFolder("empty")).waitForExitCode());
        assertTrue(LauncherTest.read(new File(tmp.getRoot(), "uninstall.txt")).contains("NoSuchFileException"));
    }

    private UninstallLauncher uninstall(final File folder) {
        final UninstallLauncher launcher = new UninstallLauncher();
        // Any value of disableEvents turns off the usage data service for the run.
        launcher.launch(Arrays.asList("-root", folder.getPath(), "-disableEvents", "true",
            "-outputFile", new File(tmp.getRoot(), "uninstall.txt").getPath()));
        return launcher;
    }

    /**
     * Ticks Alpha's and Beta's rows of the product table.
     */
    private static void select(final boolean alpha, final boolean beta) throws Exception {
        final JTable table = find(PRODUCTS_TABLE, JTable.class);
        SwingUtilities.invokeAndWait(() -> {
            // Row 0 is Alpha and row 1 is Beta; column 0 holds the tick box. Set on the event
            // thread like any Swing change.
            table.setValueAt(alpha, 0, 0);
            table.setValueAt(beta, 1, 0);
        });
    }

    private String activationLog() throws Exception {
        return LauncherTest.read(new File(tmp.getRoot(), "activation.log"));
    }

    /**
     * The message of the message dialog that shows up within 20 seconds, which is then closed.
     */
    private static String closeMessage() throws Exception {
        // 200 tries of 100 ms give the 20 second limit.
        for (int i = 0; i < 200; i++) {
            final AtomicReference<JOptionPane> pane = new AtomicReference<>();
            SwingUtilities.invokeAndWait(() -> {
                for (final Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getContentPane().getComponentCount() > 0
                            && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                        pane.set((JOptionPane) ((JDialog) window).getContentPane().getComponent(0));
                    }
                }
            });
            if (pane.get() != null) {
                // Queued rather than waited for, so closing the dialog cannot block this thread;
                // the message is read directly.
                SwingUtilities.invokeLater(() -> pane.get().setValue(JOptionPane.OK_OPTION));
                return String.valueOf(pane.get().getMessage());
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No message");
    }
}
