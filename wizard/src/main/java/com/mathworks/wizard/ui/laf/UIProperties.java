package com.mathworks.wizard.ui.laf;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Switches Swing to the system look and feel while the wizard is up, and back afterwards.
 */
public class UIProperties {
    private LookAndFeel previous;

    public void initialize() {
        // Remembered before switching so undo can restore it; undo before initialize does nothing.
        previous = UIManager.getLookAndFeel();
        setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }

    public void undo() {
        if (previous != null) {
            // Restored by class name, so a new instance of the earlier look and feel is made.
            setLookAndFeel(previous.getClass().getName());
        }
    }

    private static void setLookAndFeel(final String className) {
        try {
            UIManager.setLookAndFeel(className);
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException
                 | UnsupportedLookAndFeelException e) {
            // Any failure to load a look and feel is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
