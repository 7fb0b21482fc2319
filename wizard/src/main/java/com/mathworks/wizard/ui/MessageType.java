package com.mathworks.wizard.ui;

import javax.swing.JOptionPane;

/**
 * Kind of a dialog message, with the matching JOptionPane message type.
 */
public enum MessageType {
    ERROR(JOptionPane.ERROR_MESSAGE),
    INFORMATION(JOptionPane.INFORMATION_MESSAGE),
    PLAIN(JOptionPane.PLAIN_MESSAGE),
    WARNING(JOptionPane.WARNING_MESSAGE),
    QUESTION(JOptionPane.QUESTION_MESSAGE);

    /**
     * Passed to JOptionPane, where it picks the dialog's icon and look.
     */
    private final int optionPaneType;

    MessageType(final int optionPaneType) {
        this.optionPaneType = optionPaneType;
    }

    public int getOptionPaneType() {
        return optionPaneType;
    }
}
