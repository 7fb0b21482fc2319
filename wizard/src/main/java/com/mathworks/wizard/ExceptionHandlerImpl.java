package com.mathworks.wizard;

import com.google.inject.Inject;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ui.WizardUI;

/**
 * Logs the exception and shows the message as an error.
 */
final class ExceptionHandlerImpl implements ExceptionHandler {
    private final WizardUI ui;
    private final AppLogger logger;

    @Inject
    ExceptionHandlerImpl(final WizardUI ui, final AppLogger logger) {
        this.ui = ui;
        this.logger = logger;
    }

    @Override
    public void handleException(final Exception exception, final String title, final String message) {
        // Only the exception's toString is logged, not its trace. It is logged before the message
        // is shown.
        logger.logMsg(message + ": " + exception);
        ui.showErrorMessage(title, message);
    }
}
