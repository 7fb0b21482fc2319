package com.mathworks.install;

import com.mathworks.install.input.ComponentURLProvider;
import com.mathworks.install.input.InstallationInputFile;
import com.mathworks.install.input.InstallationInputFileFactory;
import com.mathworks.install.input.XMLInstallationFileParser;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.VersionUtils;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.JAXBException;

/**
 * Reads installation files into the containers of the builder's parser.
 */
public abstract class AbstractSoftwareManagerBuilder {
    private final InstallationInputFileFactory installationInputFileFactory;
    private final AppLogger appLogger;
    private final XMLInstallationFileParser xmlInstallationFileParser;

    /**
     * The executor service manager is accepted but not kept.
     */
    protected AbstractSoftwareManagerBuilder(final ExecutorServiceManager executorServiceManager,
                                             final InstallationInputFileFactory installationInputFileFactory,
                                             final AppLogger appLogger,
                                             final XMLInstallationFileParser xmlInstallationFileParser) {
        this.installationInputFileFactory = installationInputFileFactory;
        this.appLogger = appLogger;
        this.xmlInstallationFileParser = xmlInstallationFileParser;
    }

    /**
     * Files are parsed one at a time. The first file that fails ends the loop, so the files after
     * it are not read.
     */
    public void readInstallationFiles(final File source) throws IOException {
        for (InstallationInputFile file : installationInputFileFactory.createInstallationFiles(source, xmlInstallationFileParser)) {
            parse(file);
        }
    }

    public void readDownloadFile(final File file, final ComponentURLProvider componentURLProvider) throws IOException {
        parse(installationInputFileFactory.createInstallationFile(file, componentURLProvider, xmlInstallationFileParser));
    }

    /**
     * The file is logged before parsing, so the last logged name is the file that failed. XML and
     * JAXB errors become an IOException prefixed with the file and keeping the cause.
     */
    private void parse(final InstallationInputFile file) throws IOException {
        appLogger.logMsg("Reading " + file.getFile());
        try {
            file.parse();
        } catch (XMLParseException | JAXBException e) {
            throw new IOException(file.getFile() + ": " + e.getMessage(), e);
        }
    }

    /**
     * Deselects each product of which a newer version is selected.
     */
    static void deselectOlderVersionsOfSelectedProducts(final SoftwareManager softwareManager) {
        final AvailableProduct[] products = softwareManager.getAvailableProducts();
        for (AvailableProduct product : products) {
            for (AvailableProduct other : products) {
                // A product is deselected only when another product with the same number can still
                // install and has a higher version. With 1.0 and 2.0 both selected, 1.0 is
                // deselected. Equal versions both stay, and the newest selected version is never
                // deselected.
                if (other.getProductNumber() == product.getProductNumber() && other.canInstall()
                        && VersionUtils.compareVersionNumbers(other.getVersion(), product.getVersion()) > 0) {
                    product.setSelected(false);
                }
            }
        }
    }
}
