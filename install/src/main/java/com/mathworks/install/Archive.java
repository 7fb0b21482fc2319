package com.mathworks.install;

/**
 * An installer archive of the download service (see {@link InstallerDownloadInfoContainer}).
 */
public interface Archive {
    String getName();

    /**
     * The URL the archive is downloaded from.
     */
    String getArchiveDownloadUrl();

    String getPlatform();
}
