package com.mathworks.wizard.model;

/**
 * The platforms a download can be made for.
 */
public interface PlatformModel<T> {
    Iterable<T> getOrderedListOfAvailablePlatforms();

    String getDisplayName(T platform);

    /**
     * Returned as plain strings, not the T values listed above.
     */
    String[] getSelectedPlatforms();
}
