package com.mathworks.wizard.ui.navigation;

import com.mathworks.wizard.command.Command;

import java.awt.Component;

import javax.swing.JButton;

/**
 * Creates the buttons of the navigation bar.
 */
public interface NavigationButtonFactory {
    JButton createBackButton(Command command);

    JButton createNextButton(Command command);

    JButton createCancelButton(Command command);

    JButton createHelpButton(String helpKey);

    JButton createPrintButton(Component component);
}
