package com.mathworks.installwizard.command;

import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.internal.mwaws.client.v6.ActivationService;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.resources.WizardResourceKeys;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Pings the activation service; a failure is reported with the log file to look in.
 */
final class ConnectionCheckCallable implements Callable<Boolean> {
    private final ActivationService activationService;
    private final ExceptionHandler exceptionHandler;
    private final File logFile;

    ConnectionCheckCallable(final ActivationService activationService, final ExceptionHandler exceptionHandler,
                            final File logFile) {
        this.activationService = activationService;
        this.exceptionHandler = exceptionHandler;
        this.logFile = logFile;
    }

    @Override
    public Boolean call() {
        try {
            // Any exception from the ping, not only remote ones, counts as no connection.
            activationService.ping(WizardResourceKeys.RELEASE.getString());
            return true;
        } catch (Exception e) {
            // The message names the release and the absolute log path, so the user knows which log
            // to open.
            exceptionHandler.handleException(e, ResourceKeys.ERROR_CONNECTION_TITLE.getString(),
                    ResourceKeys.ERROR_CONNECTION_MESSAGE.getString(WizardResourceKeys.RELEASE.getString(),
                            logFile.getAbsolutePath()));
            // The exception has already been handled here, so the caller only sees false.
            return false;
        }
    }
}
