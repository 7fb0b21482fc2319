package com.mathworks.wizard;

/**
 * Told when something a panel watches has changed, for example the text of a field.
 */
public interface WizardObserver {
    /**
     * Takes no arguments, so the observer reads the new state itself.
     */
    void update();
}
