package com.mathworks.installwizard.workflow.v2;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;

import java.util.function.Supplier;

/**
 * A step made when the wizard reaches it, from what the steps before it have set (the folder, the
 * products, a choice); going back visits the step made last.
 */
final class DeferredStep implements Step {
    private final Supplier<Step> supplier;
    private Step step;

    DeferredStep(final Supplier<Step> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void forwardVisitStep(final StepCallback callback) {
        // Built again on every forward visit, so it reads the models as they are at that moment.
        step = supplier.get();
        step.forwardVisitStep(callback);
    }

    @Override
    public void reverseVisitStep(final StepCallback callback) {
        // Must follow a forward visit, since step is null until then.
        step.reverseVisitStep(callback);
    }
}
