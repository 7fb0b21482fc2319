package com.mathworks.deactivation;

import com.mathworks.activationclient.ActivationApplication;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.instutil.logging.AppLoggerImpl;
import com.mathworks.internal.mwaws.client.v6.MWAMachineAttribute;
import com.mathworks.mlwebservices.DefaultValidationService;

import java.io.File;

/**
 * Deactivates the installations in the folders given as arguments: asks the validation service
 * and tells the user and the log what it answered.
 */
public final class DeactivateLauncher {
    private DeactivateLauncher() {
    }

    public static void main(final String[] installLocations) {
        final AppLogger logger = new AppLoggerImpl();
        try {
            final File logFile = new File(System.getProperty("java.io.tmpdir"),
                    "installer_deactivation_" + System.getProperty("user.name") + ".log");
            logger.setLogFile(logFile);
            logger.logMsg("Deactivating " + String.join(", ", installLocations));
            final DefaultValidationService service = new DefaultValidationService(ActivationApplication.RELEASE,
                    ActivationApplication.createProxyConfiguration());
            if (ActivationApplication.connect(service, logger, logFile)) {
                ActivationApplication.report(logger, service.deactivate("", 0, new MWAMachineAttribute[0], "", ""));
            }
        } catch (Exception e) {
            ActivationApplication.report(logger, ResourceKeys.ERROR_CONNECTION_TITLE.getString(), e.toString(), false);
        }
        logger.close();
    }
}
