/*
 * Strategy that treats platform-neutral zips as unified product archives, built with the injected
 * platform, and reads product or component XML files together with their same-named zip.
 */
package com.mathworks.install.input;

import com.google.inject.Inject;
import com.mathworks.install.archive.ArchiveFactory;
import com.mathworks.instutil.Platform;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

class UnifiedInstallationInputFileStrategy implements InstallationInputFileStrategy {

    private final Platform platform;

    @Inject
    public UnifiedInstallationInputFileStrategy(Platform platform) {
        this.platform = platform;
    }

    @Override
    public InstallationInputFile createProductArchive(File inputFile, ArchiveFactory archiveFactory,
                                                      XMLInstallationFileParser xmlInstallationFileParser,
                                                      ComponentSourceFactory componentSourceFactory) {
        return new UnifiedProductArchive(inputFile, archiveFactory, xmlInstallationFileParser, componentSourceFactory, platform);
    }

    @Override
    public InstallationInputFile createProductOrComponentXMLFile(File file, XMLInstallationFileParser xmlInstallationFileParser, ComponentSourceFactory componentSourceFactory) {
        return new ProductOrComponentXMLFileForZip(file, xmlInstallationFileParser, componentSourceFactory);
    }

    @Override
    public boolean isProductArchive(final File file) {
        boolean isUnifiedInstallerFile  = false;
        final String commonFile = "_common_";
        // Platform-specific zips are recognised by the architecture string wrapped in underscores,
        // just as _common_ marks shared zips.
        final String platformFile = "_".concat(platform.getArchString()).concat("_");
        String fileName = file.getName();

        final boolean zipFile = FilenameUtils.isExtension(fileName, "zip");
        // A zip counts only if its name holds neither marker: prod.zip qualifies, while
        // prod_common_1.zip, or any name containing the platform's architecture string between
        // underscores, does not. Since those zips also fail the factory's XML checks, the factory
        // turns them into no-op entries.
        if (zipFile && !(fileName.contains(commonFile))  && !(fileName.contains(platformFile))) {
            isUnifiedInstallerFile = true;
        }
        return isUnifiedInstallerFile;
    }
}
