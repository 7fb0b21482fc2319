package com.mathworks.wizard.model;

/**
 * A value shared between the panels and steps of a workflow.
 */
public interface Model<T> {
    T get();

    /**
     * Replaces the value every holder of this model then reads.
     */
    void set(T value);
}
