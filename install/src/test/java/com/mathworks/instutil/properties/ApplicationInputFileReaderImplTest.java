package com.mathworks.instutil.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApplicationInputFileReaderImplTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(final String... lines) throws IOException {
        final File file = folder.newFile();
        Files.write(file.toPath(), Arrays.asList(lines));
        return file;
    }

    @Test
    public void readsKeyValueLinesAndSkipsComments() throws IOException {
        // Keys and values are trimmed and split at the first "=", so outputFile keeps "a=b".
        // Backslashes stay as written. Blank lines and lines starting with # are skipped.
        final Properties p = new ApplicationInputFileReaderImpl().read(write(
                "# comment", "", " mode = automated ", "destinationFolder=C:\\Program Files\\X", "outputFile=a=b", "#agreeToLicense=yes"));
        assertEquals(3, p.size());
        assertEquals("automated", p.getProperty("mode"));
        assertEquals("C:\\Program Files\\X", p.getProperty("destinationFolder"));
        assertEquals("a=b", p.getProperty("outputFile"));
        assertNull(p.getProperty("agreeToLicense"));
    }

    @Test(expected = IOException.class)
    public void lineWithoutValueIsAnError() throws IOException {
        // A line with no "=" makes the whole read fail.
        new ApplicationInputFileReaderImpl().read(write("mode automated"));
    }
}
