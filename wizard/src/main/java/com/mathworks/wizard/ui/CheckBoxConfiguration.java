package com.mathworks.wizard.ui;

/**
 * Whether a checkbox of a final panel is shown, and checked.
 */
public enum CheckBoxConfiguration {
    SELECTED,
    VISIBLE_NOT_SELECTED,
    /**
     * The checkbox is not shown at all.
     */
    NOT_VISIBLE
}
