package com.mathworks.wizard.ui;

/**
 * The answer to a question dialog.
 */
public enum Response {
    YES,
    NO,
    /**
     * Also the answer when a dialog is closed without a button.
     */
    CANCEL,
    OK,
    YES_TO_ALL,
    NO_TO_ALL
}
