package com.mathworks.wizard;

/**
 * One stop of a workflow. A step does its work or shows its panel when visited, then moves on
 * through the callback, possibly at once.
 */
public interface Step {
    /**
     * Each call on the callback moves one step, so a visit calls it once.
     */
    void forwardVisitStep(StepCallback callback);

    void reverseVisitStep(StepCallback callback);
}
