package com.mathworks.installwizard.command;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;

/**
 * A step without a panel: it does its work when visited forward and moves on when that work
 * succeeds; otherwise it goes back to the step before it, so the wizard stays on that panel.
 * Going back passes through it.
 */
abstract class AbstractCommandStep implements Step {

    /**
     * @return true to move on, false to go back to the previous step
     */
    abstract boolean forwardVisitStep();

    /**
     * Hook for going back. It does nothing unless a subclass overrides it.
     */
    void reverseVisitStep() {
    }

    @Override
    public final void forwardVisitStep(final StepCallback callback) {
        if (forwardVisitStep()) {
            callback.stepForward();
        } else {
            callback.stepBack();
        }
    }

    @Override
    public final void reverseVisitStep(final StepCallback callback) {
        // The hook runs before stepBack, so its effects are in place when the previous step is
        // shown.
        reverseVisitStep();
        callback.stepBack();
    }
}
