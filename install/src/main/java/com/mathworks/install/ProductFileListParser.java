package com.mathworks.install;

import java.util.List;
import java.util.Map;

/**
 * Reads an installed product's definitions; the key is "name arch".
 */
final class ProductFileListParser extends FileListParser {
    /**
     * key is "name arch", e.g. "Alpha glnxa64"; the key, parser factory, contents and arch go to
     * the superclass as given.
     */
    ProductFileListParser(final String key, final XMLParserFactory parserFactory, final ProductContainer productContainer,
                          final ComponentContainer componentContainer, final Map<String, List<String>> contents,
                          final String arch) {
        super(key, parserFactory, contents, arch);
    }
}
