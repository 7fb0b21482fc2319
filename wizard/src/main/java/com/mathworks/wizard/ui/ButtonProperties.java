package com.mathworks.wizard.ui;

/**
 * What a button shows: the bundle key of its label.
 */
public interface ButtonProperties {
    /**
     * Bundle key such as "button.next"; the label text is looked up from it.
     */
    String getKey();
}
