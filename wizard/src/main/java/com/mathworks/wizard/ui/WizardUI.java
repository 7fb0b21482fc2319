/*
 * Declares every interaction the wizard has with the user: error, warning, info and plain
 * messages, yes/no and multi-button questions answered with a Response, a progress dialog and a
 * busy cursor that can be cancelled through a Command, and showing a page with its navigation
 * panel in the main window.
 */
package com.mathworks.wizard.ui;

import com.mathworks.wizard.command.Command;

import java.awt.Component;
import java.awt.Image;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public interface WizardUI {
    void showErrorMessage(String title, String message);

    boolean getResponseToYesNoQuestion(String title, String message, MessageType messageType);

    Response getResponseToQuestion(String title, String message, MessageType messageType, OptionType optionType);

    void setTitle(String title);

    void setIconImages(List<Image> icons);

    boolean showWarningMessage(String title, String message);

    void closeAndDispose();

    void showProgress(String title, String text, Command cancelCommand);

    void hideProgress();

    void showInfoMessage(String title, Component message);

    boolean showPlainMessage(String title, Component message);

    void showPanel(JPanel contentPanel, String contentPanelName, JPanel navigationPanel, JButton nextButton, Command cancelCommand, String title, String accessibleName);

    /**
     * In the Swing implementation this is the only message that leaves an open progress dialog
     * visible.
     */
    boolean showMessageWithoutHidingProgressDialog(String title, Component messageComponent);

    void hideBusyCursor();

    void showBusyCursor(Command cancelCommand);
}
