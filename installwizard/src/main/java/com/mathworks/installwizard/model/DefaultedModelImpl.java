package com.mathworks.installwizard.model;

import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.ModelImpl;

/**
 * Starts at its default, and getDefault keeps returning that value whatever is set later.
 */
final class DefaultedModelImpl<T> extends ModelImpl<T> implements DefaultedModel<T> {
    private final T defaultValue;

    DefaultedModelImpl(final T defaultValue) {
        super(defaultValue);
        this.defaultValue = defaultValue;
    }

    @Override
    public T getDefault() {
        return defaultValue;
    }
}
