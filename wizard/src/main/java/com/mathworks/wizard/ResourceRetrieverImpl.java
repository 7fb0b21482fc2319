/*
 * Looks up localized text and images from an ordered list of resource bundles. The constructor
 * loads the bundles, and every lookup tries them in that order. For each caller-supplied base name
 * it adds the main bundle and, if they exist, its untranslated and generated variants. The
 * wizard's default bundles come last. Keys in caller bundles therefore take precedence over the
 * defaults.
 */
package com.mathworks.wizard;

import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.ResourceLocale;
import com.mathworks.instutil.ResourceLocaleFactory;
import com.mathworks.wizard.resources.WizardResourceKey;
import com.mathworks.wizard.resources.WizardResourceKeys;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Implementation of ResourceRetriever. Loads RES_Wizard to initialize.
 */
public final class ResourceRetrieverImpl implements ResourceRetriever {
    private static final String DEFAULT_BASE_NAME = "com.mathworks.wizard.resources.RES_Wizard";
    /**
     * Insertion order is the search order, so the order of the adds in the constructor decides
     * which bundle wins for a duplicated key.
     */
    private final Collection<ResourceBundle> bundles = new ArrayList<>();
    private final PlatformImpl platform = new PlatformImpl();

    public ResourceRetrieverImpl(final String... baseNames) {
        ResourceLocale locale = ResourceLocaleFactory.createResourceLocale(platform);
        for (final String baseName : baseNames) {
            bundles.add(locale.getBundle(baseName));
            // The untranslated and generated variants are optional, and a missing one is skipped
            // rather than failing construction.
            try {
                bundles.add(locale.getBundle(getUntranslatedBundleName(baseName)));
            } catch (MissingResourceException ignored) {
            }
            try {
                bundles.add(locale.getBundle(getGeneratedPropertiesFile(baseName)));
            } catch (MissingResourceException ignored) {
            }
        }
        // Added after every caller bundle, so these defaults only answer keys that no caller
        // bundle defines. For base "a.B" the search order is a.B, a.B_notranslation,
        // a.B_generated_props, RES_Wizard, then RES_Wizard_notranslation.
        bundles.add(locale.getBundle(DEFAULT_BASE_NAME));
        bundles.add(locale.getBundle(getUntranslatedBundleName(DEFAULT_BASE_NAME)));
    }

    private static String getGeneratedPropertiesFile(final String name) {
        return name.concat("_generated_props");
    }

    private static String getUntranslatedBundleName(final String name) {
        return name.concat("_notranslation");
    }

    public String getResource(final WizardResourceKey key, final Object... insert) {
        return getResource(key.getKey(), insert);
    }

    public String getResource(final String key, final Object... insert) {
        for (final ResourceBundle bundle : bundles) {
            try {
                // Returns the first bundle that has the key, with inserts substituted into {0},
                // {1} and so on by MessageFormat. MessageFormat also treats single quotes as
                // escape characters.
                return MessageFormat.format(bundle.getString(key), insert);
            } catch (final MissingResourceException ignored) {
            }
        }
        // A key found in no bundle yields an empty string rather than an exception.
        return "";
    }

    public ImageIcon getImage(final ImageResourceRetriever imageRetriever, final Object... insert) {
        final WizardResourceKeys resourceKey;
        resourceKey = imageRetriever.getString(platform);
        // The resolved string is a classpath path to the image, not the image itself.
        final String imagePath = getResource(resourceKey, insert);
        final URL resource = getClass().getClassLoader().getResource(imagePath);
        if (resource == null) {
            // A missing image gives an empty icon, so callers never receive null.
            return new ImageIcon();
        }
        return new ImageIcon(resource);
    }

    @Override
    public ImageIcon getIcon(final WizardResourceKey key, final Object... insert) {
        final String imagePath = getResource(key, insert);
        final URL resource = getClass().getClassLoader().getResource(imagePath);
        if (resource == null) {
            return new ImageIcon();
        }
        return new ImageIcon(resource);
    }
}
