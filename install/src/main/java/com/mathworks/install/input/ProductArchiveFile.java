package com.mathworks.install.input;

import com.mathworks.install.ComponentData;
import com.mathworks.install.XMLParseException;
import com.mathworks.install.archive.Archive;
import com.mathworks.install.archive.ArchiveFactory;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * A zip holding definitions (its .xml entries) and the component archives they name (entries at
 * their archive paths).
 */
class ProductArchiveFile implements InstallationInputFile {
    private final File file;
    private final ArchiveFactory archiveFactory;
    private final XMLInstallationFileParser xmlInstallationFileParser;
    private final ComponentSourceFactory componentSourceFactory;

    ProductArchiveFile(final File file, final ArchiveFactory archiveFactory,
                       final XMLInstallationFileParser xmlInstallationFileParser,
                       final ComponentSourceFactory componentSourceFactory) {
        this.file = file;
        this.archiveFactory = archiveFactory;
        this.xmlInstallationFileParser = xmlInstallationFileParser;
        this.componentSourceFactory = componentSourceFactory;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void parse() throws IOException, XMLParseException {
        // This archive is used only for reading definitions and is closed once they are read.
        // Components are read through separate opens in the provider.
        final Archive archive = archiveFactory.createArchive(file);
        try {
            // Each matching entry is read as one definition, in the archive's entry order.
            for (String entry : archive.getEntries()) {
                if (isDefinition(entry)) {
                    xmlInstallationFileParser.readInDefinition(new ArchiveInputStreamProvider(archive, entry),
                            new EntryComponentSourceProvider());
                }
            }
        } finally {
            archive.closeQuietly();
        }
    }

    /**
     * Package-private so a subclass can narrow which entries count as definitions.
     */
    boolean isDefinition(final String entry) {
        return FilenameUtils.isExtension(entry, "xml");
    }

    /**
     * Reads the component archives from this zip, opened again between open and close.
     */
    private final class EntryComponentSourceProvider implements ComponentSourceProvider {
        /**
         * Set by open and null until then, so getComponentSource and close need open to have run
         * first.
         */
        private Archive archive;

        @Override
        public void open() throws IOException {
            archive = archiveFactory.createArchive(file);
        }

        @Override
        public ComponentSource getComponentSource(final File dest, final String key, final ComponentData componentData)
                throws IOException {
            // The component's archive path names an entry of this zip, and the provider's archive
            // must be open.
            return componentSourceFactory.createArchiveComponentSource(archive.getInputStream(componentData.getArchive()));
        }

        @Override
        public void close() {
            archive.closeQuietly();
        }

        /**
         * Copies the archive entry.
         */
        @Override
        public void download(final File destDir, final String url, final ComponentData componentData, final long size,
                             final String key, final IOObserver observer) throws IOException {
            // Opens its own archive for this copy and closes it afterwards, whether or not the
            // copy succeeds.
            open();
            try (InputStream in = archive.getInputStream(componentData.getArchive())) {
                // The url is used as a path relative to destDir. copyInputStreamToFile creates any
                // missing parent folders.
                FileUtils.copyInputStreamToFile(in, new File(destDir, url));
            } finally {
                close();
            }
        }
    }
}
