package com.mathworks.install;

import com.mathworks.install.input.ComponentSourceProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads the product and component elements of a definition file into its containers.
 */
final class XMLParserFactoryImpl implements XMLParserFactory {
    private final ProductContainer productContainer;
    private final ComponentContainer componentContainer;
    private final XMLParseStrategyForDownload strategy;

    XMLParserFactoryImpl(final ProductContainer productContainer, final ComponentContainer componentContainer,
                         final XMLParseStrategyForDownload strategy) {
        this.productContainer = productContainer;
        this.componentContainer = componentContainer;
        this.strategy = strategy;
    }

    @Override
    public void parse(final InputStream inputStream, final ComponentSourceProvider provider, final String defaultArch)
            throws IOException, XMLParseException {
        final Element root;
        try {
            // JDOM errors become XMLParseException, while I/O errors pass through as IOException.
            root = new SAXBuilder().build(inputStream).getRootElement();
        } catch (JDOMException e) {
            throw new XMLParseException(e.getMessage(), e);
        }
        final List<Element> definitions = new ArrayList<Element>();
        // A root named product or component is the only definition. Under any other root, each
        // direct child is one.
        if (isDefinition(root)) {
            definitions.add(root);
        } else {
            for (Object child : root.getChildren()) {
                definitions.add((Element) child);
            }
        }
        // Children with other names are skipped. Definitions are added in file order, so a failure
        // part way leaves the earlier ones added.
        for (Element definition : definitions) {
            if ("product".equals(definition.getName())) {
                // Required products and components are resolved only when asked for, so a product
                // may come before its components.
                productContainer.addProduct(strategy.createProduct(definition, productContainer, componentContainer));
            } else if ("component".equals(definition.getName())) {
                componentContainer.addComponent(strategy.createComponent(definition, provider, defaultArch));
            }
        }
    }

    private static boolean isDefinition(final Element element) {
        return "product".equals(element.getName()) || "component".equals(element.getName());
    }
}
