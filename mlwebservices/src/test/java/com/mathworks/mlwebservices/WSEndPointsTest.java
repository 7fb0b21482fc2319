package com.mathworks.mlwebservices;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.MissingResourceException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Where the activation endpoint comes from: MW_MWAWS_SERVICE, else the user's file for the
 * release and environment, else the environment's URL resource. Each case runs in a JVM of its
 * own, since the environment is read from the process.
 */
public class WSEndPointsTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * Runs in the child JVM. It prints without a newline, or prints "missing" when the environment
     * has no activation URL, so the whole output can be compared.
     */
    public static void main(final String[] args) {
        try {
            System.out.print(WSEndPoints.getActivationServiceEndPoint());
        } catch (final MissingResourceException e) {
            System.out.print("missing");
        }
    }

    @Test
    public void environmentVariableBeatsUserFileAndResource() throws Exception {
        // With no variable and no user file, the URL is the production resource's.
        assertEquals("https://activation.services.invalid/mwaws/v6", endPoint(null, null));
        // The user file for release R1 and environment production, under the child's HOME.
        final File userFile = new File(home.getRoot(), ".matlab/R1/production.properties");
        userFile.getParentFile().mkdirs();
        Files.write(userFile.toPath(), "activation=http://user.invalid/aws\n".getBytes(StandardCharsets.ISO_8859_1));
        assertEquals("http://user.invalid/aws", endPoint(null, null));
        assertEquals("http://env.invalid/aws", endPoint("http://env.invalid/aws", null));
        // WS_ENV selects another environment. Staging has no activation URL, and the production
        // user file no longer applies.
        assertEquals("missing", endPoint(null, "staging"));
    }

    private String endPoint(final String variable, final String wsEnv) throws IOException, InterruptedException {
        // Same java and class path as this JVM, so the child can find and run main above.
        final ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), WSEndPointsTest.class.getName());
        final Map<String, String> environment = builder.environment();
        environment.put("HOME", home.getRoot().getPath());
        // Inherited values are removed so that only this case's settings reach the child.
        environment.remove("MW_MWAWS_SERVICE");
        environment.remove("WS_ENV");
        if (variable != null) {
            environment.put("MW_MWAWS_SERVICE", variable);
        }
        if (wsEnv != null) {
            environment.put("WS_ENV", wsEnv);
        }
        // Error output is merged, so a stack trace shows up in the compared text and fails the
        // assertion.
        final Process process = builder.redirectErrorStream(true).start();
        // Read to the end before waitFor, so that a full pipe cannot block the child.
        final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }
}
