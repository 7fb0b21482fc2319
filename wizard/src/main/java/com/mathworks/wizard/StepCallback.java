package com.mathworks.wizard;

/**
 * Given to a step by the runner of the workflow: moves to the next or to the previous step.
 */
public interface StepCallback {
    boolean canStepBack();

    boolean canStepForward();

    /**
     * May be called from any thread; the runner moves on the event thread.
     */
    void stepForward();

    void stepBack();
}
