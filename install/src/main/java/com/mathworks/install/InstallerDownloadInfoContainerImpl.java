package com.mathworks.install;

import com.mathworks.instutil.InstallerDownloadURLInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads installerdata.xml files of the form
 * {@code <installerdata><installer name="setup_glnxa64.zip" platform="glnxa64" size="100" unpackedSize="300"/></installerdata>};
 * the URLs come later from the download service (matchURL).
 */
final class InstallerDownloadInfoContainerImpl implements InstallerDownloadInfoContainer {
    /**
     * Keyed by installer name.
     */
    private final Map<String, InstallerArchive> installers = new ConcurrentHashMap<String, InstallerArchive>();

    @Override
    public void readInDefinition(final InputStream inputStream) throws IOException, XMLParseException {
        try {
            // Only direct children of the root named installer count, and other elements are
            // ignored.
            for (Object child : new SAXBuilder().build(inputStream).getRootElement().getChildren("installer")) {
                final Element element = (Element) child;
                // A missing size or unpackedSize counts as 0. A value that is not a whole number
                // becomes an XMLParseException.
                final InstallerArchive archive = new InstallerArchive(element.getAttributeValue("name"),
                        element.getAttributeValue("platform"), Long.parseLong(element.getAttributeValue("size", "0")),
                        Long.parseLong(element.getAttributeValue("unpackedSize", "0")));
                installers.put(archive.name, archive);
            }
        } catch (JDOMException | NumberFormatException e) {
            // Installers put before the bad element stay in the map.
            throw new XMLParseException(e.getMessage(), e);
        }
    }

    @Override
    public String[] getAllInstallerNames() {
        // The order follows the map, not the file.
        return installers.keySet().toArray(new String[0]);
    }

    @Override
    public void matchURL(final InstallerDownloadURLInfo[] installerDownloadURLInfo) {
        for (InstallerDownloadURLInfo info : installerDownloadURLInfo) {
            // Infos naming no known installer are ignored. A later info for the same name
            // overwrites the URL.
            final InstallerArchive archive = installers.get(info.getName());
            if (archive != null) {
                archive.url = info.getUrl();
            }
        }
    }

    @Override
    public long getBytesRequired(final File destinationFolder, final String[] archs) {
        long bytes = 0;
        for (InstallerArchive archive : getMissing(destinationFolder, archs)) {
            // Archive and unpacked contents are on disk together. Example: size 100 and
            // unpackedSize 300 need 400 bytes.
            bytes += archive.size + archive.unpackedSize;
        }
        return bytes;
    }

    @Override
    public long getDownloadSize(final File destinationFolder, final String[] archs) {
        long bytes = 0;
        for (InstallerArchive archive : getMissing(destinationFolder, archs)) {
            bytes += archive.size;
        }
        return bytes;
    }

    private Collection<InstallerArchive> getMissing(final File destinationFolder, final String[] archs) {
        final Collection<InstallerArchive> missing = new ArrayList<InstallerArchive>();
        for (InstallerArchive archive : installers.values()) {
            // An installer counts as present when a file of its name exists directly in the
            // folder, whatever its size.
            if (Arrays.asList(archs).contains(archive.platform) && !new File(destinationFolder, archive.name).exists()) {
                missing.add(archive);
            }
        }
        return missing;
    }

    @Override
    public Iterable<Archive> getArchiveCollection() {
        final Collection<Archive> withURL = new ArrayList<Archive>();
        for (InstallerArchive archive : installers.values()) {
            // Installers that no matchURL info named are left out.
            if (archive.url != null) {
                withURL.add(archive);
            }
        }
        return withURL;
    }

    /**
     * The running installer's folder is the "root" property.
     */
    @Override
    public boolean checkIfInstallingOverSelfOnWindows(final Properties properties, final File destinationFolder,
                                                      final String platform) {
        final String root = properties.getProperty("root");
        try {
            // Canonical files make relative paths, "." and ".." compare equal. Any I/O failure
            // answers false, and the platform prefix is matched case-sensitively.
            return platform.startsWith("win") && root != null
                    && new File(root).getCanonicalFile().equals(destinationFolder.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    private static final class InstallerArchive implements Archive {
        private final String name;
        private final String platform;
        private final long size;
        private final long unpackedSize;
        /**
         * volatile, so a URL set by matchURL after construction is seen by threads that read the
         * archive later.
         */
        private volatile String url;

        InstallerArchive(final String name, final String platform, final long size, final long unpackedSize) {
            this.name = name;
            this.platform = platform;
            this.size = size;
            this.unpackedSize = unpackedSize;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getArchiveDownloadUrl() {
            return url;
        }

        @Override
        public String getPlatform() {
            return platform;
        }
    }
}
