package com.mathworks.instutil.wizard;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

/**
 * Makes the Escape key close a window the way its close box does, so the window's close handling
 * (for example the cancel question) runs.
 */
public class EscapeHandler {
    private static final String ESCAPE = "wizard.escape";

    public void setUpEscapeKey(final RootPaneContainer container, final Window window) {
        final JComponent root = container.getRootPane();
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE);
        root.getActionMap().put(ESCAPE, new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            }
        });
    }
}
