package com.mathworks.wizard.ui.components;

import javax.swing.JFrame;

/**
 * Brings the wizard frame to the front the first time it is shown.
 */
public class JFrameDisplayStrategy {
    public void activateJFrame(final JFrame frame) {
        // Raise the frame first; a focus request alone need not bring it forward.
        frame.toFront();
        frame.requestFocus();
    }
}
