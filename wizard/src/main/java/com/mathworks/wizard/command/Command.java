package com.mathworks.wizard.command;

/**
 * An action run by a button or a dialog.
 */
public interface Command {
    /**
     * Takes no input and returns nothing; a command holds whatever it needs.
     */
    void execute();
}
