package com.mathworks.professionalinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.installwizard.workflow.v2.FikInstallWorkflow;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.ModelImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * -mode automated: the panels start with the input file's values and Next is pressed for them.
 */
public class AutomatedModeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Launcher run(final AbstractModule module, final String input) throws IOException {
        final File file = tmp.newFile("input.txt");
        Files.write(file.toPath(), input.getBytes(StandardCharsets.UTF_8));
        // tmp.newFile fails if input.txt already exists, so run can be called only once per test.
        return LauncherTest.launch(tmp, module, "-mode", "automated", "-inputFile", file.getPath(), "-automatedModeTimeout", "300");
    }

    @Test
    public void theKeyFromTheInputFileIsRefusedAndTheRunFails() throws Exception {
        final Launcher launcher = run(new AbstractModule() { },
                "connectionMode=OFFLINE_ONLY\nagreeToLicense=true\nfileInstallationKey=12345-67890-12345-67890\n");
        assertEquals(-2, launcher.waitForExitCode());
        assertTrue(LauncherTest.read(new File(tmp.getRoot(), "log.txt")).contains("Error: " + ResourceKeys.FIK_ERROR_INVALID.getString()));
    }

    @Test
    public void behindTheKeyCheckTwoProductsAreInstalledUnattended() throws Exception {
        final File license = LauncherTest.makeSource(tmp);
        final File dest = new File(tmp.getRoot(), "dest");
        final Launcher launcher = run(new AbstractModule() {
            @Provides
            Workflow provideWorkflow(final InstallModelFactory models, final InstallCommandStepFactory steps,
                                     final SourcePathProvider source, final Properties properties, final File logFile) {
                // The input file gives no key; the workflow gets its model from
                // LauncherTest.allowing, so the key check is passed.
                return new FikInstallWorkflow(new ModelImpl<>(LauncherTest.allowing(false, 1, 7)), models, steps, source, properties, logFile);
            }
        }, "licensePath=" + license + "\ndestinationFolder=" + dest + "\nproducts=Alpha, Beta\n");
        assertEquals(0, launcher.waitForExitCode());
        assertTrue(new File(dest, "bin/a.txt").isFile());
        assertTrue(new File(dest, "toolbox/b.txt").isFile());
        assertTrue(new File(dest, "licenses/license.dat").isFile());
    }

    @Test
    public void aMissingInputFileEndsTheRunWithAMessage() throws Exception {
        // System.err is captured to read the message, then restored in finally, even when the
        // assertion fails.
        final PrintStream console = System.err;
        final ByteArrayOutputStream message = new ByteArrayOutputStream();
        System.setErr(new PrintStream(message, true));
        try {
            assertEquals(-2, LauncherTest.launch(tmp, new AbstractModule() { }, "-mode", "automated", "-inputFile",
                    new File(tmp.getRoot(), "missing.txt").getPath()).waitForExitCode());
        } finally {
            System.setErr(console);
        }
        assertTrue(message.toString().contains("Error: java.nio.file.NoSuchFileException"));
    }
}
