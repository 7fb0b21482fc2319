/*
 * Resolves a key's text by searching resource bundles in order: the caller's named bundles first,
 * then a fixed default bundle, returning the first match.
 */
package com.mathworks.install.udc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UdcResourceRetrieverImpl implements UdcResourceRetriever {
    private static final String DEFAULT_BUNDLE_NAME = "com.mathworks.install.resources.RES_Udc_Keys_notranslation";
    private final Collection<ResourceBundle> bundles = new ArrayList<ResourceBundle>();

    public UdcResourceRetrieverImpl(String... bundleNames) {
        for (String bundleName : bundleNames) {
            // getBundle throws MissingResourceException for a bundle it cannot find, so
            // construction fails rather than skipping that name.
            bundles.add(ResourceBundle.getBundle(bundleName));
        }
        // Added last so entries in the caller's bundles take precedence over the default.
        bundles.add(ResourceBundle.getBundle(DEFAULT_BUNDLE_NAME));
    }

    @Override
    public String getResourceText(UdcResourceKey key) {
        for (ResourceBundle bundle : bundles) {
            try {
                // A bundle lacking the key throws, which moves the loop on to the next bundle.
                return bundle.getString(key.getKeyText());
            }
            catch (MissingResourceException e) {
                // Do nothing, try next bundle
            }
        }
        // An empty string, not null, when no bundle has the key.
        return "";
    }
}
