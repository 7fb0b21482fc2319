package com.mathworks.instutil;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Creates the ResourceLocale for a platform.
 */
public final class ResourceLocaleFactory {
    private ResourceLocaleFactory() {
    }

    /**
     * Bundles in the user's display locale, which Java reads from the settings of every platform.
     */
    public static ResourceLocale createResourceLocale(final Platform platform) {
        // The locale is read once. Changing the default locale later does not affect the returned
        // ResourceLocale.
        final Locale locale = Locale.getDefault(Locale.Category.DISPLAY);
        return baseName -> ResourceBundle.getBundle(baseName, locale);
    }
}
