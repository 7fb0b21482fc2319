package com.mathworks.activationclient;

import com.google.inject.Guice;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.instutil.logging.AppLoggerImpl;
import com.mathworks.instutil.logging.SensitiveInformationLoggingFilterStrategyImpl;
import com.mathworks.instutil.properties.ApplicationInputFileReaderImpl;
import com.mathworks.internal.mwaws.client.v6.MWAResponse;
import com.mathworks.internal.mwaws.client.v6.MWMessage;
import com.mathworks.mlwebservices.DefaultActivationService;
import com.mathworks.mlwebservices.MachineAttributeProviderImpl;
import com.mathworks.mlwebservices.Service;
import com.mathworks.mlwebservices.WSSwingWorker;
import com.mathworks.net.transport.MWTransportClientProperties;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.wizard.ArgumentsParserImpl;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.WizardModule;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Activates an installation: asks the activation service (the aws argument, else its usual endpoint,
 * through the proxy of the proxy arguments) with the activationKey argument and this machine's
 * attributes, and tells the user and the log what the service answered.
 */
public final class ActivationApplication {
    public static final String RELEASE = InstutilResourceKeys.RELEASE.getString();

    private ActivationApplication() {
    }

    public static void main(final String[] args) {
        final AppLogger logger = new AppLoggerImpl();
        try {
            final Properties properties = parse(args, logger);
            final String logPath = PropertyKey.ACTIVATION_LOG_FILE.getProperty(properties);
            // With no log file argument the log goes to the temp folder, named by user, e.g.
            // installer_activation_<user>.log.
            final File logFile = logPath.isEmpty()
                    ? new File(System.getProperty("java.io.tmpdir"), "installer_activation_" + System.getProperty("user.name") + ".log")
                    : new File(logPath);
            logger.setLogFile(logFile);
            logger.logMsg("Activating " + PropertyKey.ROOTDIR.getProperty(properties));
            final String aws = PropertyKey.AWS.getProperty(properties);
            // An empty aws argument keeps the service's usual endpoint; any other value replaces
            // it.
            final DefaultActivationService service = new DefaultActivationService(RELEASE, System.getProperty("os.name"),
                    properties, createProxyConfiguration(properties)) {
                @Override
                protected String getEndpointURL() {
                    return aws.isEmpty() ? super.getEndpointURL() : aws;
                }
            };
            // Nothing is sent when binding fails, because connect has already told the user.
            if (connect(service, logger, logFile)) {
                // Uses the activationKey argument, or an empty key when it is absent.
                report(logger, service.activateAnonymous(new MachineAttributeProviderImpl().getMachineAttributes(),
                        properties.getProperty("activationKey", ""),
                        System.getProperty("user.name"), new String[0], ""));
            }
        } catch (Exception e) {
            // Any failure, parsing included, is shown as a connection error with the exception
            // text. When parsing fails, no log file has been set yet.
            report(logger, ResourceKeys.ERROR_CONNECTION_TITLE.getString(), e.toString(), false);
        }
        // Reached on every path, including after a failure.
        logger.close();
    }

    /**
     * The arguments; secret values are masked in the log.
     */
    public static Properties parse(final String[] args, final AppLogger logger) throws Exception {
        return new ArgumentsParserImpl(new ApplicationInputFileReaderImpl(), logger,
                new SensitiveInformationLoggingFilterStrategyImpl()).parse(args);
    }

    /**
     * The proxy settings of the proxy arguments.
     */
    public static ProxyConfiguration createProxyConfiguration(final Properties properties) {
        final MWTransportClientProperties transport = WizardModule.createTransportClientProperties(properties);
        return Guice.createInjector(binder -> binder.bind(MWTransportClientProperties.class).toInstance(transport))
                .getInstance(ProxyConfiguration.class);
    }

    /**
     * Binds the service, waiting for its answer; tells the user when it cannot be reached.
     */
    public static boolean connect(final Service service, final AppLogger logger, final File logFile)
            throws InterruptedException {
        final WSSwingWorker binding = service.getBindingThread(RELEASE);
        binding.start();
        // join blocks until the binding thread ends, so isConnected below is final.
        binding.join();
        if (!service.isConnected()) {
            report(logger, ResourceKeys.ERROR_CONNECTION_TITLE.getString(),
                    ResourceKeys.ERROR_CONNECTION_MESSAGE.getString(RELEASE, logFile.getAbsolutePath()), false);
        }
        return service.isConnected();
    }

    /**
     * Tells the user and the log the service's answer: its messages, or an unknown error.
     */
    public static void report(final AppLogger logger, final MWAResponse response) {
        final List<String> descriptions = new ArrayList<String>();
        // A null message list or null array means no descriptions.
        if (response.getMessages() != null && response.getMessages().getMessage() != null) {
            for (final MWMessage message : response.getMessages().getMessage()) {
                descriptions.add(message.getDescription());
            }
        }
        // A result of 0 is success. A failure with no descriptions shows ERROR_UNKNOWN, while a
        // success may show an empty message.
        final boolean succeeded = response.getResult() == 0;
        report(logger, succeeded ? RELEASE : ResourceKeys.LICENSE_SERVICE_ERROR_TITLE.getString(),
                descriptions.isEmpty() && !succeeded ? ResourceKeys.ERROR_UNKNOWN.getString() : String.join("\n", descriptions),
                succeeded);
    }

    public static void report(final AppLogger logger, final String title, final String message, final boolean succeeded) {
        logger.logMsg(title + ": " + message);
        // Without a display no dialog can be shown, so the same text goes to standard output.
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println(title + ": " + message);
        } else {
            JOptionPane.showMessageDialog(null, message, title,
                    succeeded ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
        }
    }
}
