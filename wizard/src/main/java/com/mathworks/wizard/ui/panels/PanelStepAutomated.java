package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;

/**
 * Starts the timer each time the step is shown going forward. Coming back to it (for example
 * after a refused input) leaves the panel to the user, so a failing check is not repeated forever.
 */
final class PanelStepAutomated implements Step {
    private final Step step;
    private final PanelTimer timer;

    PanelStepAutomated(final Step step, final PanelTimer timer) {
        this.step = step;
        this.timer = timer;
    }

    @Override
    public void forwardVisitStep(final StepCallback callback) {
        step.forwardVisitStep(callback);
        // Started only after the wrapped step's forward visit returns.
        timer.start();
    }

    @Override
    public void reverseVisitStep(final StepCallback callback) {
        // Stopped before the reverse visit, so it cannot fire while the step is being left.
        timer.stop();
        step.reverseVisitStep(callback);
    }
}
