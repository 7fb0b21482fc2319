package com.mathworks.wizard;

import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.instutil.logging.LoggingFilterStrategy;
import com.mathworks.instutil.properties.ApplicationInputFileReader;

import java.io.File;
import java.util.Properties;

/**
 * Reads "-name value" pairs; a name followed by another name or by nothing is a flag set to
 * "true". Names lose the "-", and a PropertyKey name or alias, in any case, becomes the key's
 * primary name; other names stay as given. The entries of the -inputFile file are added where the
 * command line does not set them. Every entry is logged through the filter.
 */
public final class ArgumentsParserImpl implements ArgumentsParser {
    private final ApplicationInputFileReader inputFileReader;
    private final AppLogger logger;
    private final LoggingFilterStrategy filter;

    public ArgumentsParserImpl(final ApplicationInputFileReader inputFileReader, final AppLogger logger,
                               final LoggingFilterStrategy filter) {
        this.inputFileReader = inputFileReader;
        this.logger = logger;
        this.filter = filter;
    }

    @Override
    public Properties parse(final String[] args) throws Exception {
        final Properties properties = new Properties();
        parse(args, properties);
        return properties;
    }

    /**
     * Fills properties; when the input file cannot be read, the command line's entries are there.
     */
    void parse(final String[] args, final Properties properties) throws Exception {
        for (int i = 0; i < args.length; i++) {
            // An empty name or a bare "-" is rejected before anything is set. For example "-mode
            // automated -standalone" gives mode=automated and standalone=true.
            if (args[i].isEmpty() || "-".equals(args[i])) {
                throw new IllegalArgumentException("Not an argument name: " + args[i]);
            }
            // Only one leading "-" is dropped, so "--x" yields the name "-x". An argument without
            // "-" is still a name.
            final String name = normalize(args[i].startsWith("-") ? args[i].substring(1) : args[i]);
            final boolean flag = i + 1 == args.length || args[i + 1].startsWith("-");
            // The pre-increment consumes the value, so the loop does not read it again as a name.
            // A value that starts with "-" cannot be passed: it is read as the next name.
            final String value = flag ? "true" : args[++i];
            logger.logMsg("Argument: " + filter.filter("-" + name + " " + value));
            // A name given twice keeps its last value.
            properties.setProperty(name, value);
        }
        // The name was normalized, so an alias of inputFile also works. The file's own inputFile
        // entry is not followed.
        final String inputFile = properties.getProperty(PropertyKey.INPUT_FILE.get());
        if (inputFile != null) {
            // If this throws, the command-line entries are already set in properties.
            final Properties fileProperties = inputFileReader.read(new File(inputFile));
            for (final String key : fileProperties.stringPropertyNames()) {
                final String name = normalize(key);
                // Keys are compared after normalizing, so an alias in the file cannot override the
                // primary name given on the command line. When two file keys map to one name, the
                // first in the set's order wins.
                if (!properties.containsKey(name)) {
                    logger.logMsg("Input file: " + filter.filter(name + "=" + fileProperties.getProperty(key)));
                    properties.setProperty(name, fileProperties.getProperty(key));
                }
            }
        }
    }

    /**
     * PropertyKey constants are tried in declaration order and the first match wins.
     */
    private static String normalize(final String name) {
        for (final PropertyKey key : PropertyKey.values()) {
            if (key.matches(name)) {
                return key.get();
            }
        }
        return name;
    }
}
