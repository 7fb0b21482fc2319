/*
 * Holds one documentation entry, given directly or read from properties, and decides from its
 * fields whether it is a product or an add-on and where it may be published. Both factory methods
 * funnel into the private constructor, which derives the type from the base product short name and
 * the destination set from the status text. includeProduct combines the two: add-ons are refused
 * for the install destination, and otherwise the destination set decides. Every field is set in
 * the constructor and only read afterwards.
 */
package com.mathworks.install.command.doc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * An installed doc set item, either a product or an addon.
 */
class InstalledDocSetItem {

    /**
     * Property keys read by the Properties factory; a missing key falls back to the value chosen
     * there.
     */
    private static final String SHORTNAME_PROP = "shortname";
    private static final String DISPLAYNAME_PROP = "displayname";
    private static final String STATUS_PROP = "status";
    private static final String BASEPRODUCT_SHORTNAME_PROP = "baseshortname";
    private static final String TOOLBOX_DIR_PROP = "toolboxdir";

    private final String shortName;
    private final String displayName;
    private final String helpLoc;
    /**
     * Destinations this item may appear in; empty when the status text is unrecognised, so
     * includeProduct is then false for every destination.
     */
    private final Set<DocDestination> destinations;
    private String baseProductShortName;
    private final List<String> altShortNames = new ArrayList<String>();
    private final DocSetItemType type;

    /**
     * @param helpLoc String help location of the item
     * @param displayName String name displayed for the item
     * @param shortName String shortname of the item
     * @param destinationSpec String specifying whether the item should be included based on status
     * @param baseProductShortName String shortname of the base product this is an addon to
     * @param altShortNames collection of alternate names for the item
     */
    private InstalledDocSetItem(final String helpLoc,
                                final String displayName,
                                final String shortName,
                                final String destinationSpec,
                                final String baseProductShortName,
                                final Collection<String> altShortNames) {
        this.helpLoc = helpLoc;
        this.displayName = displayName;
        this.shortName = shortName;
        destinations = resolveDestinations(destinationSpec);
        this.baseProductShortName = baseProductShortName;
        // A non-empty base product short name makes the item an add-on; null or an empty string
        // makes it a product.
        type = this.baseProductShortName != null && !this.baseProductShortName.isEmpty() ? DocSetItemType.ADDON : DocSetItemType.PRODUCT;
        // Alternate names are copied into this object's own list, so later changes to the caller's
        // collection do not reach the getter's unmodifiable view.
        this.altShortNames.addAll(altShortNames);
    }

    static InstalledDocSetItem buildDocSetItem(final String helpLoc,
                                               final String displayName,
                                               final String shortName,
                                               final String destinationSpec,
                                               final String baseProductShortName,
                                               final String... altShortNames) {
        // With no varargs, Arrays.asList yields an empty list, so the item has no alternate names.
        return new InstalledDocSetItem(helpLoc, displayName, shortName, destinationSpec, baseProductShortName, Arrays.asList(altShortNames));
    }

    static InstalledDocSetItem buildDocSetItem(final String helpLoc, final Properties props) {
        final String displayName = props.getProperty(DISPLAYNAME_PROP);
        // Without a shortname property, the short name is the text after the last slash of the
        // help location, because the greedy .* strips everything up to the final slash:
        // help/toolbox/signal gives signal, and a location without a slash is used whole.
        final String shortName = props.containsKey(SHORTNAME_PROP) ? props.getProperty(SHORTNAME_PROP) : helpLoc.replaceFirst(".*/", "");
        final String destinations = props.containsKey(STATUS_PROP) ? props.getProperty(STATUS_PROP) : null;
        final String baseProdShortName = props.containsKey(BASEPRODUCT_SHORTNAME_PROP) ? props.getProperty(BASEPRODUCT_SHORTNAME_PROP) : null;
        // The toolbox directory, when present, becomes the single alternate short name.
        if (props.containsKey(TOOLBOX_DIR_PROP)) {
            return buildDocSetItem(helpLoc, displayName, shortName, destinations, baseProdShortName, props.getProperty(TOOLBOX_DIR_PROP));
        }
        else {
            return buildDocSetItem(helpLoc, displayName, shortName, destinations, baseProdShortName);
        }
    }

    /**
     * Matching is case-insensitive but untrimmed, so WEB_ONLY maps to the web destination while
     * web_only with a leading space maps to none; null or blank text means every destination.
     */
    private static Set<DocDestination> resolveDestinations(final String destinationSpec) {
        final Set<DocDestination> results;
        if (destinationSpec == null || destinationSpec.trim().isEmpty()) {
            results = EnumSet.allOf(DocDestination.class);
        }
        else if (destinationSpec.equalsIgnoreCase("web_only")) {
            results = EnumSet.of(DocDestination.WEB);
        }
        else if (destinationSpec.equalsIgnoreCase("install_only")) {
            results = EnumSet.of(DocDestination.INSTALL);
        }
        else {
            results = EnumSet.noneOf(DocDestination.class);
        }
        return results;
    }

    String getShortName() {
        return shortName;
    }

    String getDisplayName() {
        return displayName;
    }

    String getHelpLoc() {
        return helpLoc;
    }

    String getBaseProductShortName() {
        return baseProductShortName;
    }

    Collection<String> getAltShortNames() {
        return Collections.unmodifiableList(altShortNames);
    }

    /**
     * Add-ons are rejected for the install destination before the destination set is consulted, so
     * an add-on whose status is install_only is included nowhere.
     */
    boolean includeProduct(final DocDestination destination) {
        if (destination == DocDestination.INSTALL && getType() == DocSetItemType.ADDON) {
            // Addons are never included in local installs.
            return false;
        }
        return destinations.contains(destination);
    }

    DocSetItemType getType() {
        return type;
    }
}
