package com.mathworks.install;

import com.mathworks.install.input.ComponentSourceProvider;
import com.mathworks.install.input.InputStreamProvider;
import com.mathworks.install.input.XMLInstallationFileParser;
import com.mathworks.instutil.Platform;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads definition files for this platform. The definition format:
 * <pre>
 * &lt;product number="1" name="Alpha" version="9.1" baseCode="A1" release="R1"
 *          platforms="glnxa64 win64" customerFacing="true" runtime="false"&gt;
 *     &lt;requiredProduct number="2"/&gt;
 *     &lt;requiredComponent name="core"/&gt;
 * &lt;/product&gt;
 * &lt;component name="core" version="9.1" platform="glnxa64" archive="archives/core.zip" size="1024"&gt;
 *     &lt;file&gt;bin/run&lt;/file&gt;
 * &lt;/component&gt;
 * </pre>
 * A file holds one definition as its root element, or several as children of a root of any name.
 * Required: number, name and version of a product; name and version of a component.
 * platforms (arch strings) defaults to all, customerFacing to true, runtime (a runtime product) to
 * false. A product needs each required component for its platform or for "common"
 * (the platform's one is taken first). A component's platform is an arch string or "common"; it
 * defaults to this platform. Its archive (a zip) is a path relative to the folder of the
 * definition (or an entry of the product archive holding the definition); size is the archive's
 * size in bytes; the files, relative to the install folder, are those the archive holds.
 */
final class XMLInstallationFileParserImpl implements XMLInstallationFileParser {
    private final XMLParserFactory parserFactory;
    private final Platform platform;

    XMLInstallationFileParserImpl(final XMLParserFactory parserFactory, final Platform platform) {
        this.parserFactory = parserFactory;
        this.platform = platform;
    }

    /**
     * Components whose definition names no platform get this platform's arch string.
     */
    @Override
    public void readInDefinition(final InputStreamProvider inputStreamProvider,
                                 final ComponentSourceProvider componentSourceProvider)
            throws IOException, XMLParseException {
        // Each call opens its own stream from the provider, and it is closed whether parsing
        // succeeds or throws.
        try (InputStream inputStream = inputStreamProvider.getInputStream()) {
            // Results go into the containers the factory was made for; nothing is returned here.
            parserFactory.parse(inputStream, componentSourceProvider, platform.getArchString());
        }
    }
}
