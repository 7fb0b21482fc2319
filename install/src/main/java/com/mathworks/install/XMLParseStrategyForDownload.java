package com.mathworks.install;

import com.mathworks.install.input.ComponentSourceProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Makes products and components of definition elements (format: {@link XMLInstallationFileParserImpl}).
 * Components keep the platform they were read for, so that their recorded XML names it.
 */
public class XMLParseStrategyForDownload {
    /**
     * Compact output trims whitespace, so recorded XML does not keep the file's layout.
     */
    private final XMLOutputter outputter = new XMLOutputter(Format.getCompactFormat());

    InstallableProduct createProduct(final Element element, final ProductContainer productContainer,
                                     final ComponentContainer componentContainer) throws XMLParseException {
        final List<?> productElements = element.getChildren("requiredProduct");
        final int[] requiredProducts = new int[productElements.size()];
        for (int i = 0; i < requiredProducts.length; i++) {
            // A requiredProduct without a number, or with a non-integer one, fails the whole
            // product.
            requiredProducts[i] = toNumber((Element) productElements.get(i), "number");
        }
        final List<String> requiredComponents = new ArrayList<String>();
        for (Object child : element.getChildren("requiredComponent")) {
            requiredComponents.add(required((Element) child, "name"));
        }
        // Trimmed and split on whitespace or commas: " glnxa64, win64" gives [glnxa64, win64]. An
        // empty attribute gives [""], which matches no usual arch.
        final String platforms = element.getAttributeValue("platforms");
        // customerFacing is false only for exactly "false", and runtime is true only for exactly
        // "true". A missing release becomes "".
        return new ProductImpl(toNumber(element, "number"), required(element, "name"), required(element, "version"),
                element.getAttributeValue("baseCode"), element.getAttributeValue("release", ""),
                !"false".equals(element.getAttributeValue("customerFacing")),
                "true".equals(element.getAttributeValue("runtime")), requiredProducts,
                requiredComponents.toArray(new String[0]),
                platforms == null ? null : Arrays.asList(platforms.trim().split("[\\s,]+")), outputter.outputString(element), productContainer,
                componentContainer);
    }

    ComponentData createComponent(final Element element, final ComponentSourceProvider provider, final String defaultArch)
            throws XMLParseException {
        final String platform = element.getAttributeValue("platform", defaultArch);
        // This is written back before the XML is recorded, so a component without platform records
        // defaultArch.
        element.setAttribute("platform", platform);
        final List<String> files = new ArrayList<String>();
        for (Object file : element.getChildren("file")) {
            files.add(((Element) file).getTextTrim());
        }
        // A missing size counts as 0. A non-numeric one throws, naming the value.
        final String size = element.getAttributeValue("size", "0");
        try {
            return new ComponentData(required(element, "name"), required(element, "version"), platform,
                    element.getAttributeValue("archive"), Long.parseLong(size), files,
                    outputter.outputString(element), provider);
        } catch (NumberFormatException e) {
            throw new XMLParseException("Bad size " + size, e);
        }
    }

    private static int toNumber(final Element element, final String attribute) throws XMLParseException {
        try {
            return Integer.parseInt(required(element, attribute));
        } catch (NumberFormatException e) {
            throw new XMLParseException("Bad " + attribute + " in " + element.getName(), e);
        }
    }

    /**
     * Only absence is refused; an empty attribute value passes.
     */
    private static String required(final Element element, final String attribute) throws XMLParseException {
        final String value = element.getAttributeValue(attribute);
        if (value == null) {
            throw new XMLParseException("No " + attribute + " in " + element.getName(), null);
        }
        return value;
    }
}
