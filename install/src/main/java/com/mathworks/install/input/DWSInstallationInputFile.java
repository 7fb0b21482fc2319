/*
 * Reads an installation archive entry by entry, sending definition entries to the XML parser and
 * installer data entries to the download info container. parse opens the archive through the
 * factory and passes every entry the content optimizer accepts to the parser, along with the
 * component source provider given at construction. Entries whose names contain installerdata.xml
 * go to the container instead. The archive and the last installer data stream are closed in the
 * finally block, also when parsing throws.
 */
package com.mathworks.install.input;

import com.mathworks.install.ContentOptimizer;
import com.mathworks.install.InstallerDownloadInfoContainer;
import com.mathworks.install.XMLParseException;
import com.mathworks.install.archive.Archive;
import com.mathworks.install.archive.ArchiveFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBException;

import org.apache.commons.io.IOUtils;

final class DWSInstallationInputFile implements InstallationInputFile {

    private final File file;
    private final ArchiveFactory archiveFactory;
    private final XMLInstallationFileParser xmlInstallationFileParser;
    private final ComponentSourceProvider componentSourceProvider;
    private final ContentOptimizer contentOptimizer;
    private InstallerDownloadInfoContainer installerDownloadInfoContainer;

    /**
     * Build an installation file backed by an archive.
     *
     * @param file                      file
     * @param xmlInstallationFileParser XMLInstallationFileParser
     */
    DWSInstallationInputFile(File file,
                             ArchiveFactory archiveFactory,
                             XMLInstallationFileParser xmlInstallationFileParser,
                             ComponentSourceProvider componentSourceProvider,
                             ContentOptimizer contentOptimizer,
                             InstallerDownloadInfoContainer installerDownloadInfoContainer) {
        this.file = file;
        this.archiveFactory = archiveFactory;
        this.xmlInstallationFileParser = xmlInstallationFileParser;
        this.componentSourceProvider = componentSourceProvider;
        this.contentOptimizer = contentOptimizer;
        this.installerDownloadInfoContainer = installerDownloadInfoContainer;

    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void parse() throws IOException, XMLParseException, JAXBException {
        // Declared outside the try so that the finally block can close whichever stream is still
        // open when the loop ends or fails.
        InputStream is = null;
        Archive archive = null;
        try {
            archive = archiveFactory.createArchive(getFile());
            for (String entry : archive.getEntries()) {
                // Accepted entries are checked first, and because of the else an accepted entry is
                // never read as installer data, even if its name contains installerdata.xml.
                if (contentOptimizer.accept(entry)) {
                    final InputStreamProvider inputStreamProvider = new ArchiveInputStreamProvider(archive, entry);
                    xmlInstallationFileParser.readInDefinition(inputStreamProvider, componentSourceProvider);
                } else if (entry.contains("installerdata.xml")) {
                    // An earlier installer data stream is closed before the next is opened; the
                    // last one is closed in the finally block.
                    IOUtils.closeQuietly(is);
                    is = new ArchiveInputStreamProvider(archive, entry).getInputStream();
                    // contains matches anywhere in the entry path, so a nested entry such as
                    // dir/installerdata.xml is read too.
                    installerDownloadInfoContainer.readInDefinition(is);

                }
            }
        } finally {
            // The archive is still null if createArchive threw, so there is nothing to close then.
            if (archive != null) {
                archive.closeQuietly();
            }
            if (is != null) {
                IOUtils.closeQuietly(is);
            }
        }
    }
}
