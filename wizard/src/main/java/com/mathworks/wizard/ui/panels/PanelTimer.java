package com.mathworks.wizard.ui.panels;

import javax.swing.AbstractButton;
import javax.swing.Timer;

/**
 * Presses the Next button of the shown panel when the delay has run out. While Next is disabled
 * it waits another delay; a button no longer showing stops it.
 */
final class PanelTimer {
    private final Timer timer;
    private volatile AbstractButton nextButton;

    PanelTimer(final int delayMillis) {
        timer = new Timer(delayMillis, e -> pressNext());
        // Each start fires only once, and pressNext restarts the timer itself while Next is
        // disabled.
        timer.setRepeats(false);
    }

    void setNextButton(final AbstractButton button) {
        nextButton = button;
    }

    void start() {
        timer.restart();
    }

    void stop() {
        timer.stop();
    }

    private void pressNext() {
        // The volatile field is read once, so the checks and the click all use the same button
        // even if setNextButton runs in between.
        final AbstractButton button = nextButton;
        if (button == null || !button.isShowing()) {
            return;
        }
        if (button.isEnabled()) {
            button.doClick();
        } else {
            timer.restart();
        }
    }
}
