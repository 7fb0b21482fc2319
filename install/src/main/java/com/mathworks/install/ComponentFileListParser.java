package com.mathworks.install;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads an installed component's definitions and its file manifest; the key is "name version".
 */
final class ComponentFileListParser extends FileListParser {
    private final String instDirectory;
    private final Map<String, Set<String>> componentToFileListMap;

    ComponentFileListParser(final String key, final String instDirectory, final XMLParserFactory parserFactory,
                            final ProductContainer productContainer, final ComponentContainer componentContainer,
                            final Map<String, List<String>> contents, final Map<String, Set<String>> componentToFileListMap,
                            final String arch) {
        super(key, parserFactory, contents, arch);
        this.instDirectory = instDirectory;
        this.componentToFileListMap = componentToFileListMap;
    }

    @Override
    public void run() {
        // The definitions are parsed before the manifest is looked at.
        super.run();
        final File manifest = InstalledProductDataImpl.getFileListFile(key, instDirectory);
        try {
            // A missing manifest is not an error; the key then gets no entry in the map.
            if (manifest.isFile()) {
                // Only the Set type is checked at run time, not the type of its elements.
                componentToFileListMap.put(key, (Set<String>) InstalledProductDataImpl.deserializeData(manifest));
            }
        } catch (IOException e) {
            // This replaces any IOException stored by super.run.
            ioException = e;
        }
    }
}
