/*
 * Classifies the files found in an input location and wraps each in a matching
 * InstallationInputFile. createInstallationFiles looks one level into the given directory and
 * descends recursively only into subdirectories the content optimizer accepts. It hands each file
 * to the private createInstallationFile, which chooses by name between a product archive, a
 * contents file and a product or component XML file. The strategy decides what counts as an
 * archive and builds two of those three kinds. The public createInstallationFile instead wraps any
 * file for download-based parsing, and the injected collaborators are passed on to the objects
 * built.
 */
package com.mathworks.install.input;

import com.google.inject.Inject;
import com.mathworks.install.ContentOptimizer;
import com.mathworks.install.InstallerDownloadInfoContainer;
import com.mathworks.install.archive.ArchiveFactory;
import com.mathworks.instutil.Downloader;
import com.mathworks.instutil.IO;
import com.mathworks.webproxy.ProxyConfiguration;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.io.FilenameUtils;

final class InstallationInputFileFactoryImpl implements InstallationInputFileFactory {

    private final ArchiveFactory archiveFactory;
    private final ComponentSourceFactory componentSourceFactory;
    private final Downloader downloader;
    private final IO io;
    private final ProxyConfiguration proxyConfiguration;
    private final ContentOptimizer contentOptimizer;
    private final InstallerDownloadInfoContainer installerDownloadInfoContainer;
    private final InstallationInputFileStrategy installationInputFileStrategy;

    @Inject
    InstallationInputFileFactoryImpl (ArchiveFactory archiveFactory,
                ComponentSourceFactory componentSourceFactory,
                Downloader downloader,
                IO io, ProxyConfiguration proxyConfiguration,
                ContentOptimizer contentOptimizer,
                InstallerDownloadInfoContainer installerDownloadInfoContainer,
                InstallationInputFileStrategy installationInputFileStrategy) {
        this.archiveFactory = archiveFactory;
        this.componentSourceFactory = componentSourceFactory;
        this.downloader = downloader;
        this.io = io;
        this.proxyConfiguration = proxyConfiguration;
        this.contentOptimizer = contentOptimizer;
        this.installerDownloadInfoContainer = installerDownloadInfoContainer;
        this.installationInputFileStrategy = installationInputFileStrategy;
    }

    /**
     * Make a {@link DWSInstallationInputFile} that downloads its components.
     */
    @Override
    public InstallationInputFile createInstallationFile(File file,
                                                        ComponentURLProvider componentURLProvider,
                                                        XMLInstallationFileParser xmlInstallationFileParser) {
        // Skips classification by name: the file is always read as an archive, with components
        // fetched by a new ComponentDownloader built around the given URL provider.
        return new DWSInstallationInputFile(file, archiveFactory, xmlInstallationFileParser,
                                            new ComponentDownloader(componentURLProvider,
                                                downloader,
                                                io,
                                                proxyConfiguration,
                                                componentSourceFactory),
                                            contentOptimizer, installerDownloadInfoContainer);
    }

    @Override
    public InstallationInputFile[] createInstallationFiles(File dir,
                                                           XMLInstallationFileParser xmlInstallationFileParser)
            throws IOException {
        final Collection<InstallationInputFile> installationFiles = new ArrayList<InstallationInputFile>();
        // A plain file yields exactly one entry; a directory yields one entry per child, except
        // accepted subdirectories, which yield one entry per file found beneath them.
        if (dir.isDirectory()) {
            for (final File file : dir.listFiles()) {
                // An accepted subdirectory is walked recursively and each file visited is added. A
                // rejected subdirectory falls through to the else and is classified by its own
                // name, which gives a no-op entry unless that name matches the archive or XML
                // checks.
                if (file.isDirectory() && contentOptimizer.accept(file.getName())) {
                    Files.walkFileTree(file.toPath(), new SimpleFileVisitor<Path>() {
                        @Override
                        public FileVisitResult visitFile(final Path path, final BasicFileAttributes attributes) throws IOException {
                            final File optimizedFile = path.toFile();
                            // Resolves to the private two-argument overload, so walked files are
                            // classified by name just like top-level ones.
                            installationFiles.add(createInstallationFile(optimizedFile, xmlInstallationFileParser));
                            return FileVisitResult.CONTINUE;
                        }
                    });
                }
                else {
                    installationFiles.add(createInstallationFile(file, xmlInstallationFileParser));
                }
            }
        }
        else {
            installationFiles.add(createInstallationFile(dir, xmlInstallationFileParser));
        }

        // Because the classifier never returns null, the array holds one non-null element per file
        // considered, with hidden and unrecognised files included as no-op entries.
        return installationFiles.toArray(new InstallationInputFile[installationFiles.size()]);
    }

    private InstallationInputFile createInstallationFile(File inputFile, XMLInstallationFileParser xmlInstallationFileParser) {

        // Checks run in order: hidden names are never classified, an archive match wins over the
        // XML checks, and mwcontents XML files are caught before the general XML case. For
        // example, .hidden.xml and readme.txt give no-op entries, mwcontents_x.xml gives a
        // ContentsXMLFile, and product.xml gives the strategy's XML file.
        InstallationInputFile installationInputFile = null;
        final String fileName = inputFile.getName();
        if (!isHiddenFile(fileName)) {
            if (isProductArchive(inputFile)) {
                installationInputFile = installationInputFileStrategy.createProductArchive(inputFile, archiveFactory, xmlInstallationFileParser, componentSourceFactory);
            }
            else {
                if (isContentsFile(inputFile)) {
                    installationInputFile = new ContentsXMLFile(inputFile, xmlInstallationFileParser, componentSourceFactory);
                }
                else if (isXMLFile(fileName)) {
                    installationInputFile = installationInputFileStrategy.createProductOrComponentXMLFile(inputFile, xmlInstallationFileParser, componentSourceFactory);
                }
            }
        }

        // Anything unmatched, hidden files included, becomes a NoOpInstallationInputFile, so
        // callers never receive null.
        if (installationInputFile == null) {
            installationInputFile = new NoOpInstallationInputFile(inputFile);
        }
        return installationInputFile;
    }

    private static boolean isHiddenFile(String fileName) {
        // Only a leading dot marks a file as hidden; the file system's hidden attribute is not
        // consulted.
        return fileName.startsWith(".");
    }

    private static boolean isContentsFile(File inputFile) {
        String fileName = inputFile.getName();
        // Both conditions must hold, so mwcontents.zip fails the XML check and is not treated as a
        // contents file.
        return fileName.startsWith("mwcontents") && isXMLFile(fileName);
    }

    private static boolean isXMLFile(String fileName) {
        // Only the text after the last dot is compared, so product.xml matches while
        // product.xml.bak does not.
        return FilenameUtils.isExtension(fileName, "xml");
    }

    private boolean isProductArchive(File inputFile) {
        return installationInputFileStrategy.isProductArchive(inputFile);
    }
}
