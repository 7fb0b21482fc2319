/*
 * Starts activation of an existing installation. run parses the command-line arguments into
 * properties, reads the root-directory property, loads the install configuration saved under that
 * directory, and calls activateInstallation on it with the unchanged arguments. Any Exception
 * raised while parsing or loading makes run use the default configuration instead, so activation
 * is still attempted.
 */
package com.mathworks.matlabinstaller;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationAdapter;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallConfigurationPersistenceImpl;
import com.mathworks.instutil.logging.AppLoggerImpl;
import com.mathworks.instutil.logging.PassThroughLoggingFilterStrategyImpl;
import com.mathworks.instutil.properties.ApplicationInputFileReaderImpl;
import com.mathworks.wizard.ArgumentsParser;
import com.mathworks.wizard.ArgumentsParserImpl;
import com.mathworks.wizard.PropertyKey;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public final
class ActivationLauncher {
    private final InstallConfigurationPersistence installConfigurationPersistence;
    private InstallConfiguration defaultInstallConfiguration;
    private final ArgumentsParser argumentsParser;

    /**
     * Wires the concrete parser and persistence and a fresh InstallConfigurationAdapter, which
     * serves as the fallback configuration.
     */
    ActivationLauncher() {
        this(new InstallConfigurationPersistenceImpl(), new InstallConfigurationAdapter(), new ArgumentsParserImpl(new ApplicationInputFileReaderImpl(), new AppLoggerImpl(), new PassThroughLoggingFilterStrategyImpl()));
    }

    /**
     * Takes all three collaborators from the caller instead of creating them.
     */
    ActivationLauncher(InstallConfigurationPersistence installConfigurationPersistence, InstallConfiguration defaultInstallConfiguration, ArgumentsParser argumentsParser) {
        this.installConfigurationPersistence = installConfigurationPersistence;
        this.defaultInstallConfiguration = defaultInstallConfiguration;
        this.argumentsParser = argumentsParser;
    }

    public void run(String[] args) {
        InstallConfiguration notNullConfiguration;
        try {
            Properties properties = this.argumentsParser.parse(args);
            notNullConfiguration = this.loadConfigurationFromInstallationRoot(properties);
        } catch (Exception e) {
            notNullConfiguration = this.defaultInstallConfiguration;
        }

        // Receives the original args, not the parsed properties.
        notNullConfiguration.activateInstallation(args);
    }

    private InstallConfiguration loadConfigurationFromInstallationRoot(Properties properties) throws IOException, ClassNotFoundException {
        // If the root-directory lookup yields null, the File constructor throws
        // NullPointerException, and run then falls back to the default configuration.
        File rootDir = new File(PropertyKey.ROOTDIR.getProperty(properties));
        return this.installConfigurationPersistence.load(rootDir);
    }

    public static void main(String[] args) {
        ActivationLauncher launcher = new ActivationLauncher();
        launcher.run(args);
    }
}
