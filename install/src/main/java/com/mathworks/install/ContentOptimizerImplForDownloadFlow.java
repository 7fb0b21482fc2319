package com.mathworks.install;

import com.mathworks.instutil.Arch;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * Accepts the definition files (".xml", not installer data) and the folders (no extension) whose
 * name holds no platform other than the requested ones; a platform appears as a name part between
 * '_', '-' or '.', as in "core_glnxa64.xml". Definitions carry no language, so the requested
 * languages select nothing.
 */
final class ContentOptimizerImplForDownloadFlow implements ContentOptimizer {
    private final List<String> platforms;

    ContentOptimizerImplForDownloadFlow(final String[] platforms, final String[] languages) {
        this.platforms = Arrays.asList(platforms);
    }

    @Override
    public boolean accept(final String name) {
        final String fileName = FilenameUtils.getName(name);
        final String extension = FilenameUtils.getExtension(fileName);
        // Any file name containing "installerdata.xml" is refused. Folders have an empty extension
        // and pass this check.
        if (fileName.contains("installerdata.xml") || !(extension.equalsIgnoreCase("xml") || extension.isEmpty())) {
            return false;
        }
        // For example, "core_glnxa64.xml" splits into "core" and "glnxa64".
        final List<String> parts = Arrays.asList(FilenameUtils.getBaseName(fileName).split("[_.-]"));
        for (Arch arch : Arch.values()) {
            // A name with no platform part is accepted for any request. An empty platform list
            // refuses every name that has one.
            if (parts.contains(arch.getArchString()) && !platforms.contains(arch.getArchString())) {
                return false;
            }
        }
        return true;
    }
}
