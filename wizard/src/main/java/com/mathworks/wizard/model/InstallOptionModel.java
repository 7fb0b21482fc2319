package com.mathworks.wizard.model;

/**
 * An install option a checkbox is tied to; the context is the value the option carries, for
 * example a folder.
 */
public interface InstallOptionModel extends Model<Boolean> {
    /**
     * The value the option carries, separate from its Boolean checked state.
     */
    String getContext();

    void setContext(String context);
}
