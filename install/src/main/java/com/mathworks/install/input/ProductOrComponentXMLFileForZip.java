/*
 * Parses a product or component XML file whose component payloads live in a zip beside it. parse
 * streams the XML to the parser together with an inline component source provider. That provider
 * opens the sibling zip, wraps its stream for each component requested and closes it afterwards;
 * nothing is downloaded.
 */
package com.mathworks.install.input;

import com.mathworks.install.ComponentData;
import com.mathworks.install.XMLParseException;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**
 * Product or component XML file in the input
 * directory, whose components come from the zip file of the same name.
 *
 */
final class ProductOrComponentXMLFileForZip implements InstallationInputFile {

    private final File file;
    private XMLInstallationFileParser xmlInstallationFileParser;
    private final ComponentSourceFactory componentSourceFactory;

    /**
     * Build a product or component xml installation file.
     *
     * @param file file
     * @param xmlInstallationFileParser XMLInstallationFileParser
     */
    ProductOrComponentXMLFileForZip(File file, XMLInstallationFileParser xmlInstallationFileParser,
                                    ComponentSourceFactory componentSourceFactory) {
        this.file = file;
        this.xmlInstallationFileParser = xmlInstallationFileParser;
        this.componentSourceFactory = componentSourceFactory;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void parse() throws IOException, XMLParseException {
        xmlInstallationFileParser.readInDefinition(new FileInputStreamProvider(file), new ComponentSourceProvider() {
            private FileInputStream fileInputStream;

            @Override
            public void open() throws IOException {
                fileInputStream = new FileInputStream(FilenameUtils.removeExtension(file.getAbsolutePath()).concat(".zip"));
            }

            @Override
            public ComponentSource getComponentSource(File dest, String key, ComponentData componentData) throws IOException {
                // Every component gets a source over the same stream, and that stream is null
                // until open has run, so open must come first.
                return componentSourceFactory.createArchiveComponentSource(fileInputStream);
            }

            @Override
            public void close() {
                IOUtils.closeQuietly(fileInputStream);
            }

            @Override
            public long getDownloadSize(long totalSize) {
                // Components come from a local zip, so no download size is reported, and
                // addComponent and download do nothing.
                return 0;
            }

            @Override
            public void addComponent(String key) {

            }

            @Override
            public void download(File destDir, String url, ComponentData componentData, long size, String key, IOObserver observer) throws IOException, InterruptedException {
            }
        });
    }

}
