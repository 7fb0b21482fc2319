package com.mathworks.instutil;

import java.util.ResourceBundle;

/**
 * Release and version strings of the installer, from RES_Instutil.
 */
public enum InstutilResourceKeys {
    RELEASE("release"),
    RELEASE_DESCRIPTION("release.description"),
    MPSVERSION("mps.version"),
    MATLABVERSION("matlab.version"),
    PROFESSIONAL_USAGE_STRING("professional.usage");

    private static final String BUNDLE = "com.mathworks.instutil.RES_Instutil";

    private final String key;

    InstutilResourceKeys(final String key) {
        this.key = key;
    }

    public String getString() {
        // The bundle is looked up on every call, in the default locale. A missing bundle or key
        // throws MissingResourceException.
        return ResourceBundle.getBundle(BUNDLE).getString(key);
    }
}
