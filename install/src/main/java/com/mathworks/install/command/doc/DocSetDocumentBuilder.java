/*
 * Turns a DocSetItemList into a JDOM document rooted at documentation-set, with a fixed format
 * element first and then one list element per DocSetItemType. The constructor builds the whole
 * document once: buildDocSetXmlDocument asks the list for each type's items, and buildElement
 * turns each item into its child elements. getDocument returns that same instance on every call.
 */
package com.mathworks.install.command.doc;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Builds the doc set XML document from the installed doc set items,
 * grouped into one list element per item type.
 */
class DocSetDocumentBuilder {

    /**
     * Built eagerly in the constructor and never rebuilt afterwards.
     */
    private final Document document;

    DocSetDocumentBuilder(final DocSetItemList installedDocSetItems) {
        document = buildDocSetXmlDocument(installedDocSetItems);
    }

    private static Document buildDocSetXmlDocument(final DocSetItemList docSetItemList) {
        final Element rootElement = new Element("documentation-set");
        final Element format = new Element("format");
        format.setText("doccenter");
        rootElement.addContent(format);
        // Types are visited in enum declaration order, so the list elements follow the format
        // element in that order.
        for (final DocSetItemType type : DocSetItemType.values()) {
            final List<? extends InstalledDocSetItem> items = docSetItemList.getInstalledDocSetItems(EnumSet.of(type));
            // The product list is written even when it has no items, so a product-list element
            // appears even with no products installed; other types appear only when they have at
            // least one item.
            if (type == DocSetItemType.PRODUCT || (items != null && !items.isEmpty())) {
                // Locale.ENGLISH keeps the lowercase mapping independent of the default locale;
                // PRODUCT gives tag product and list product-list, and ADDON gives addon and
                // addon-list.
                final String tag = type.name().toLowerCase(Locale.ENGLISH);
                final Element typeListElement = new Element(tag + "-list");
                for (final InstalledDocSetItem item : items) {
                    final Element element = buildElement(item, tag);
                    typeListElement.addContent(element);
                }
                rootElement.addContent(typeListElement);
            }
        }

        return new Document(rootElement);
    }

    private static Element buildElement(final InstalledDocSetItem item, final String tag) {
        final Element element = new Element(tag);

        final Element displayName = new Element("display-name");
        displayName.setText(item.getDisplayName());
        element.addContent(displayName);

        final Element helpLocation = new Element("help-location");
        helpLocation.setText(item.getHelpLoc());
        element.addContent(helpLocation);

        final Element shortName = new Element("short-name");
        shortName.setText(item.getShortName());
        element.addContent(shortName);

        // Optional children follow the three fixed ones: base-short-name only for a non-empty base
        // product short name, then one alt-short-name element per alternate name, in collection
        // order.
        final String baseShortName = item.getBaseProductShortName();
        if (baseShortName != null && !baseShortName.isEmpty()) {
            final Element baseElement = new Element("base-short-name");
            baseElement.setText(baseShortName);
            element.addContent(baseElement);
        }
        final Collection<String> altShortNames = item.getAltShortNames();
        if (altShortNames != null && !altShortNames.isEmpty()) {
            for (final String s : altShortNames) {
                final Element e = new Element("alt-short-name");
                e.setText(s);
                element.addContent(e);
            }
        }
        return element;
    }

    Document getDocument() {
        return document;
    }
}
