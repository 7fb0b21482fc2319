package com.mathworks.instutil;

import java.util.ResourceBundle;

/**
 * Loads resource bundles for the installer's locale.
 */
public interface ResourceLocale {
    /**
     * @throws java.util.MissingResourceException when there is no such bundle.
     */
    ResourceBundle getBundle(String baseName);
}
