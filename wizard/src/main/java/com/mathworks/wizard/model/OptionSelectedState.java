package com.mathworks.wizard.model;

/**
 * State of a choice the user may make or leave.
 */
public enum OptionSelectedState {
    /**
     * Only two states; a choice has no undecided value.
     */
    SELECTED,
    NOT_SELECTED
}
