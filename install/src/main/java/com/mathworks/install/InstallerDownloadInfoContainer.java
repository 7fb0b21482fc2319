package com.mathworks.install;

import com.mathworks.instutil.InstallerDownloadURLInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The installer archives named by the download service's installerdata.xml files.
 */
public interface InstallerDownloadInfoContainer {
    /**
     * Adds the installers of one installerdata.xml. A name read again replaces the earlier entry,
     * including any URL it was given.
     */
    void readInDefinition(InputStream inputStream) throws IOException, XMLParseException;

    String[] getAllInstallerNames();

    /**
     * Gives each installer the URL of the matching info (by name).
     */
    void matchURL(InstallerDownloadURLInfo[] installerDownloadURLInfo);

    /**
     * Disk space for the missing installers of the platforms: archive plus unpacked size.
     */
    long getBytesRequired(File destinationFolder, String[] archs);

    /**
     * Archive bytes only, for the same missing installers that getBytesRequired counts.
     */
    long getDownloadSize(File destinationFolder, String[] archs);

    /**
     * The installers that have a URL.
     */
    Iterable<Archive> getArchiveCollection();

    /**
     * True for a Windows installer going into the folder the running installer came from.
     */
    boolean checkIfInstallingOverSelfOnWindows(Properties properties, File destinationFolder, String platform);
}
