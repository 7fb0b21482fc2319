/*
 * Wraps another WizardUI for unattended runs and passes most calls straight through. Questions
 * other than error questions are logged and answered with the option type's default Response, and
 * warnings are only logged and accepted, so no dialog waits for a person. An error message is
 * still shown, but a one-shot timer ends the run with ExitStatus.FAILED after the configured
 * delay. The same timer sets a flag that stops any later showPanel call from showing a page.
 */
package com.mathworks.wizard.ui;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ExitHandler;
import com.mathworks.wizard.ExitStatus;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.command.Command;

import java.awt.Component;
import java.awt.Image;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Timer;

final class WizardUIAutomated implements WizardUI {
    private final WizardUI wizardUI;
    private final AppLogger appLogger;
    private final Provider<ExitHandler> exitHandler;
    /**
     * Milliseconds before an error message ends the run; read from AUTOMATED_TIMEOUT with 1000
     * when absent, and parseInt throws NumberFormatException for a non-numeric value.
     */
    private final int delayMillis;
    /**
     * Volatile because the timer action sets it on the Swing event thread while showPanel may read
     * it from another thread.
     */
    private volatile boolean failed;

    @Inject
    WizardUIAutomated(@Named("BaseWizardUI") WizardUI wizardUI, AppLogger appLogger, Provider<ExitHandler> exitHandler,
                      Properties properties) {
        this.wizardUI = wizardUI;
        this.appLogger = appLogger;
        this.exitHandler = exitHandler;
        this.delayMillis = Integer.parseInt(PropertyKey.AUTOMATED_TIMEOUT.getProperty(properties, "1000"));
    }

    public void showErrorMessage(String title, String message) {
        // Nobody closes the message: after the panel delay the run ends with FAILED, which closes it,
        // and no panel shows again.
        final Timer exit = new Timer(delayMillis, e -> {
            failed = true;
            exitHandler.get().exit(ExitStatus.FAILED);
        });
        // One-shot, so each error message triggers a single exit.
        exit.setRepeats(false);
        // The timer starts before the call below, because the Swing implementation's call blocks
        // until its modal dialog is closed, and the timer is what ends that wait.
        exit.start();
        this.wizardUI.showErrorMessage(title, message);
    }

    public boolean getResponseToYesNoQuestion(String title, String message, MessageType messageType) {
        // YES_NO's default button is YES, so an automated non-error yes/no question returns true.
        return getResponseToQuestion(title, message, messageType, OptionType.YES_NO).equals(Response.YES);
    }

    public Response getResponseToQuestion(String title, String message, MessageType messageType, OptionType optionType) {
        // Error questions still go to the wrapped UI and wait for a real answer.
        if (MessageType.ERROR.equals(messageType)) {
            return this.wizardUI.getResponseToQuestion(title, message, messageType, optionType);
        } else {
            this.appLogger.logMsg(message);
            // For example DEFAULT_NO_YES_NO_CANCEL yields NO and OK_CANCEL yields OK.
            return optionType.getDefaultResponse();
        }
    }

    public void setTitle(String title) {
        this.wizardUI.setTitle(title);
    }

    public boolean showWarningMessage(String title, String message) {
        this.appLogger.logMsg("Warning: " + message);
        // Reported as accepted, the same as pressing OK.
        return true;
    }

    public void closeAndDispose() {
        this.wizardUI.closeAndDispose();
    }

    public void showProgress(String title, String text, Command command) {
        this.wizardUI.showProgress(title, text, command);
    }

    public void hideProgress() {
        this.wizardUI.hideProgress();
    }

    public void showInfoMessage(String title, Component message) {
        this.wizardUI.showInfoMessage(title, message);
    }

    public boolean showPlainMessage(String title, Component messageContent) {
        return this.wizardUI.showPlainMessage(title, messageContent);
    }

    public void showPanel(JPanel contentPanel, String contentPanelName, JPanel navigationPanel, JButton nextButton, Command cancelCommand, String title, String name) {
        // After an error timer has fired, no later page is shown.
        if (!failed) {
            this.wizardUI.showPanel(contentPanel, contentPanelName, navigationPanel, nextButton, cancelCommand, title, name);
        }
    }

    public boolean showMessageWithoutHidingProgressDialog(String title, Component messageComponent) {
        return this.wizardUI.showMessageWithoutHidingProgressDialog(title, messageComponent);
    }

    public void setIconImages(List<Image> images) {
        this.wizardUI.setIconImages(images);
    }

    public void showBusyCursor(Command cancelCommand) {
        this.wizardUI.showBusyCursor(cancelCommand);
    }

    public void hideBusyCursor() {
        this.wizardUI.hideBusyCursor();
    }
}
