package com.mathworks.wizard.command;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;

/**
 * A step that does nothing and passes on in the direction it was visited.
 */
public final class NoOpStep implements Step {
    @Override
    public void forwardVisitStep(final StepCallback callback) {
        // Moves on during the visit, so this step is passed over in both directions and never
        // stops.
        callback.stepForward();
    }

    @Override
    public void reverseVisitStep(final StepCallback callback) {
        callback.stepBack();
    }
}
