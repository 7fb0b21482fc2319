package com.mathworks.wizard.resources;

/**
 * A key of a wizard string bundle.
 */
public interface WizardResourceKey {
    /**
     * The lookup key inside the bundle, not the displayed text.
     */
    String getKey();
}
