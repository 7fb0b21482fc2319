package com.mathworks.wizard.model;

/**
 * A model that also knows the value it started with.
 */
public interface DefaultedModel<T> extends Model<T> {
    /**
     * Value the model started with, apart from the current get().
     */
    T getDefault();
}
