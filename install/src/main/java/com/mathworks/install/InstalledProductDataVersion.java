package com.mathworks.install;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes appdata/version.txt: one "name version (release)" line per given product.
 */
class InstalledProductDataVersion {
    /**
     * Creates appdata when needed. Files.write replaces an existing version.txt, and an empty
     * array leaves an empty file.
     */
    void write(final File instDirectory, final Product[] products) throws IOException {
        final List<String> lines = new ArrayList<String>();
        for (Product product : products) {
            lines.add(product.getNameVersionReleaseAndReleaseDescription());
        }
        final File file = new File(new File(instDirectory, "appdata"), "version.txt");
        Files.createDirectories(file.getParentFile().toPath());
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
    }
}
