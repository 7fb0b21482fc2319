package com.mathworks.installwizard.command;

import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.WizardUI;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Runs one web service call off the UI thread and reports success as a Boolean; any exception is
 * routed to the exception handler and yields false.
 */
abstract class AbstractWebServiceCallable<R, M> implements Callable<Boolean> {
    private final static String RELEASE_STRING = WizardResourceKeys.RELEASE.getString();

    private final WizardUI wizardUI;
    private final ExceptionHandler exceptionHandler;
    private final String clientString;
    private final String title;
    private final String message;

    /**
     * The connection error message is built once here, with the release and the given log path
     * filled in.
     */
    AbstractWebServiceCallable(WizardUI ui, ExceptionHandler eh, String clientString, String slmLogPath) {
        this(ui, eh, clientString, ResourceKeys.ERROR_CONNECTION_TITLE.getString(),
                ResourceKeys.ERROR_CONNECTION_MESSAGE.getString(RELEASE_STRING, slmLogPath));
    }

    AbstractWebServiceCallable(WizardUI ui, ExceptionHandler eh, String clientString, String exceptionTitle, String exceptionMessage) {
        this.wizardUI = ui;
        this.exceptionHandler = eh;
        this.clientString = clientString;
        this.title = exceptionTitle;
        this.message = exceptionMessage;
    }

    @Override
    public final Boolean call() throws InterruptedException {
        try {
            // The default locale is read on each call, not at construction.
            final R response = doCall(Locale.getDefault().toString(), clientString, RELEASE_STRING);
            // A non-zero result code stops here, so apply is reached only after a zero result.
            if (!processResponse(response)) {
                return false;
            }
            apply(response);
        } catch (Exception e) {
            exceptionHandler.handleException(e, title, message);
            return false;
        }
        return true;
    }

    /**
     * For getting the arguments of the error message shown for a message
     * 
     * @param message
     * @return an array with the error message arguments
     */
    protected abstract Object[] getErrorArguments(M message);

    /**
     * For determine which error messages are errors
     * 
     * @param message
     * @return true if the message is to be interpreted as an error
     */
    protected abstract boolean shouldDisplayError(M message);

    protected void showMessageBySeverity(Object... arguments) {}

    protected boolean shouldDisplayMessageBySeverity(M message) {
        return false;
    }

    /**
     * Call the webservice
     * 
     * @param locale
     * @param client
     * @param release
     * @return the webservice response object
     * @throws IOException
     * @throws InterruptedException
     */
    protected abstract R doCall(final String locale, final String client, final String release) throws IOException, InterruptedException;

    /**
     * @param result
     * @return the result code from the webservice call
     */
    protected abstract int getResult(R result);

    /**
     * Show the errors of the response to the user; if none was shown and there was no success, show an unknown error
     * 
     * @return true if the result code signals success
     */
    private boolean processResponse(R result) {
        boolean wasErrorDisplayed = false;

        // A message may trigger both dialogs, so the user can see two for one message.
        for (M message : getMessages(result)) {
            if (shouldDisplayError(message)) {
                showError(getErrorArguments(message));
                wasErrorDisplayed = true;
            }
            if (shouldDisplayMessageBySeverity(message)) {
                showMessageBySeverity(getErrorArguments(message));
                wasErrorDisplayed = true;
            }

        }
        final int resultCode = getResult(result);
        // The generic unknown error is shown only when no message was shown, which keeps the user
        // from getting a second, vaguer dialog.
        if (!wasErrorDisplayed && (resultCode != 0)) {
            showError(resultCode, ResourceKeys.ERROR_UNKNOWN.getString());
        }
        // Success is decided by the result code alone; messages shown above do not change it.
        return (resultCode == 0);
    }

    /**
     * @param result
     * @return the messages from the webservice call
     */
    protected abstract M[] getMessages(R result);

    /**
     * Do something with the success response from the webservice
     * 
     * @param response
     */
    protected abstract void apply(R response);

    private void showError(Object... args) {
        wizardUI.showErrorMessage(ResourceKeys.ERROR_SERVICE_TITLE.getString(), ResourceKeys.ERROR.getString(args));
    }
}
