package com.mathworks.professionalinstaller;

import static com.mathworks.professionalinstaller.LauncherTest.click;
import static com.mathworks.wizard.resources.WizardComponentName.CANCEL_BUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.YES_BUTTON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mathworks.webservices.udc.model.Event;
import com.mathworks.webservices.udc.model.Events;

import java.io.File;
import java.io.StringReader;
import java.util.Arrays;

import javax.xml.bind.JAXB;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.UsageDataServer;

/**
 * A run cancelled on the welcome panel sends its usage data to the service that MW_UDC names, and
 * writes the same data to the udcLogFile. The run is a JVM of its own, since the endpoint comes from
 * the process environment.
 */
public class UsageDataTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The run: the installer started with the arguments, cancelled on its first panel.
     */
    public static void main(final String[] args) throws Exception {
        final Launcher launcher = new Launcher();
        // The one-argument launch, with no module.
        launcher.launch(Arrays.asList(args));
        click(CANCEL_BUTTON);
        click(YES_BUTTON);
        // The wizard's exit code becomes the process status.
        System.exit(launcher.waitForExitCode());
    }

    @Test
    public void aCancelledRunSendsItsEventsWithTheExitStatusAndLogsTheSameData() throws Exception {
        final File udcLog = new File(tmp.getRoot(), "udc.txt");
        // No -disableEvents is passed here, so events are sent.
        final UsageDataServer server = run("-udcLogFile", udcLog.getPath());
        // Exactly one ping and one upload are expected.
        assertEquals(1, server.getPings());
        assertEquals(1, server.getUploads().size());
        final String file = LauncherTest.read(udcLog);
        String xml = null;
        // The log file must end with each event's session key. Every event other than
        // INSTALL_XML_DATA must appear in it as a "key:data" line.
        for (final Event event : JAXB.unmarshal(new StringReader(server.getUploads().get(0)), Events.class).getEvent()) {
            assertTrue(file.endsWith("sessionKey:" + event.getSessionKey()));
            if ("INSTALL_XML_DATA".equals(event.getEventKey())) {
                xml = event.getEventData();
            } else {
                assertTrue(event.getEventKey(), file.contains(event.getEventKey() + ":" + event.getEventData() + "\n"));
            }
        }
        assertTrue(file.contains("EXIT_STATUS:-1\n"));
        assertTrue(file.contains("AVAILABLE_PROCESSORS:" + Runtime.getRuntime().availableProcessors() + "\n"));
        assertTrue(xml, xml.contains("<sessionSuccessful>false</sessionSuccessful>") && xml.contains("<osName>"));
        // Once the whitespace between tags is removed, the file must begin with the uploaded XML.
        assertTrue(file.replaceAll(">\\s+<", "><").startsWith(xml));
    }

    @Test
    public void disableEventsStopsThePingAndTheUpload() throws Exception {
        final UsageDataServer server = run("-disableEvents", "true");
        assertEquals(0, server.getPings());
        assertTrue(server.getUploads().isEmpty());
    }

    /**
     * The run, in a JVM whose MW_UDC and MW_UDC_PING name a service of this test; it must exit -1.
     */
    private UsageDataServer run(final String... args) throws Exception {
        // Port 0 takes any free port, and the child's URLs use the bound one.
        final UsageDataServer server = new UsageDataServer(0, null);
        try {
            final String url = "http://127.0.0.1:" + server.getPort() + "/udc";
            // The child uses the same java and class path as this JVM and runs this class's main.
            // Unlike launch(), it does not add -disableEvents.
            final ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", System.getProperty("java.class.path"), UsageDataTest.class.getName(), "-root", tmp.getRoot().getPath(),
                    "-outputFile", new File(tmp.getRoot(), "log.txt").getPath());
            builder.command().addAll(Arrays.asList(args));
            builder.environment().put("MW_UDC", url);
            builder.environment().put("MW_UDC_PING", url + "/ping");
            // On POSIX systems an exit status is taken modulo 256, so -1 reads as 255.
            assertEquals("exit status -1", 255, builder.inheritIO().start().waitFor());
        } finally {
            // The server is stopped even when the child fails or the assertion throws.
            server.stop();
        }
        return server;
    }
}
