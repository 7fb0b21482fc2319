package com.mathworks.wizard;

import static org.junit.Assert.assertEquals;

import com.mathworks.instutil.logging.AppLoggerImpl;
import com.mathworks.instutil.logging.PassThroughLoggingFilterStrategyImpl;
import com.mathworks.instutil.properties.ApplicationInputFileReaderImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

public class ArgumentsParserImplTest {
    @Test
    public void aliasesAndCaseFoldToPrimaryNamesFlagsAreTrueAndTheInputFileFillsTheRest() throws Exception {
        final File input = File.createTempFile("input", ".txt");
        input.deleteOnExit();
        Files.write(input.toPath(), "mode=interactive\nagreeToLicense=yes\n".getBytes("UTF-8"));
        // "-IF" and "-Mode" use an alias and different case. "-standalone" has no value, and
        // "-custom x" passes through unchanged.
        final Properties properties = new ArgumentsParserImpl(new ApplicationInputFileReaderImpl(), new AppLoggerImpl(),
            new PassThroughLoggingFilterStrategyImpl())
            .parse(new String[] {"-IF", input.getPath(), "-standalone", "-Mode", "automated", "-custom", "x"});
        assertEquals(input.getPath(), properties.getProperty("inputFile"));
        assertEquals("true", properties.getProperty("standalone"));
        // The command line wins over mode=interactive in the input file.
        assertEquals("automated", properties.getProperty("mode"));
        assertEquals("x", properties.getProperty("custom"));
        assertEquals("yes", properties.getProperty("agreeToLicense"));
        // Five keys: inputFile, standalone, mode and custom from the arguments, plus
        // agreeToLicense from the file.
        assertEquals(5, properties.size());
    }
}
