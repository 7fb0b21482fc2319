package com.mathworks.deactivation;

import com.mathworks.activationclient.ActivationApplication;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.instutil.logging.AppLoggerImpl;
import com.mathworks.mlwebservices.DefaultValidationService;
import com.mathworks.mlwebservices.MachineAttributeProviderImpl;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

/**
 * Deactivates the installations in the folders given as arguments: asks the validation service,
 * through the proxy of the proxy arguments that may follow the folders, with this machine's
 * attributes, and tells the user and the log what it answered.
 */
public final class DeactivateLauncher {
    private DeactivateLauncher() {
    }

    public static void main(final String[] args) {
        final AppLogger logger = new AppLoggerImpl();
        try {
            // Leading arguments up to the first one starting with "-" are folders, e.g. "a b -x y"
            // gives folders a and b and parses "-x y". With no "-" argument, all are folders and
            // parse gets an empty array.
            int folders = 0;
            while (folders < args.length && !args[folders].startsWith("-")) {
                folders++;
            }
            final String[] installLocations = Arrays.copyOf(args, folders);
            final Properties properties = ActivationApplication.parse(Arrays.copyOfRange(args, folders, args.length), logger);
            // One fixed log per user; unlike activation, no argument moves it.
            final File logFile = new File(System.getProperty("java.io.tmpdir"),
                    "installer_deactivation_" + System.getProperty("user.name") + ".log");
            logger.setLogFile(logFile);
            logger.logMsg("Deactivating " + String.join(", ", installLocations));
            final DefaultValidationService service = new DefaultValidationService(ActivationApplication.RELEASE,
                    ActivationApplication.createProxyConfiguration(properties));
            if (ActivationApplication.connect(service, logger, logFile)) {
                // Only the machine attributes carry content; every other argument is empty or 0.
                ActivationApplication.report(logger, service.deactivate("", 0,
                        new MachineAttributeProviderImpl().getMachineAttributes(), "", ""));
            }
        } catch (Exception e) {
            ActivationApplication.report(logger, ResourceKeys.ERROR_CONNECTION_TITLE.getString(), e.toString(), false);
        }
        logger.close();
    }
}
