package com.mathworks.wizard.model;

public class ModelImpl<T> implements Model<T> {
    /**
     * Volatile so a value set on the event thread is seen by the waiting caller.
     */
    private volatile T value;

    public ModelImpl() {
    }

    public ModelImpl(final T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public void set(final T value) {
        this.value = value;
    }
}
