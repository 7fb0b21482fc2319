package com.mathworks.wizard.ui.components;

import com.mathworks.wizard.ui.ButtonProperties;
import com.mathworks.wizard.ui.ComponentName;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Creates buttons of one common size.
 */
public interface ButtonFactory {
    /**
     * Names the button and takes its label from the given properties.
     */
    JButton createButton(ButtonProperties properties, Action action, ComponentName name);
}
