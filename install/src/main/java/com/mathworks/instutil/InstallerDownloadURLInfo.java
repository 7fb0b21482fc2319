package com.mathworks.instutil;

/**
 * Where the installer archive of one name can be downloaded, as the download service tells it.
 */
public class InstallerDownloadURLInfo {
    private final String name;
    private final String url;

    /**
     * Both values are stored as given, and null is accepted.
     */
    public InstallerDownloadURLInfo(final String name, final String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
