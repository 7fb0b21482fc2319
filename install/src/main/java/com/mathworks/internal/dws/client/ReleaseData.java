package com.mathworks.internal.dws.client;

import com.mathworks.install.input.ComponentURLProvider;
import com.mathworks.instutil.InstallerDownloadURLInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A release the download service offers: its platforms, the products the login may download, the
 * archive of its definitions (with installerdata.xml, read by DownloaderBuilder.readDownloadFile),
 * the base URL of the component archives (as the ComponentURLProvider of that read) and the URLs of
 * its installer archives, whose last path segment is the installer's name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ReleaseData implements ComponentURLProvider {

    private String release;
    private String[] platforms;
    private EntitledProduct[] entitledProducts;
    private String definitionsUrl;
    private String componentsUrl;
    private String[] installerUrls;

    /**
     * JAXB needs this no-argument constructor to build instances from the answer.
     */
    public ReleaseData() {
    }

    /**
     * The arrays are stored as given, not copied.
     */
    public ReleaseData(final String release, final String[] platforms, final EntitledProduct[] entitledProducts,
                       final String definitionsUrl, final String componentsUrl, final String[] installerUrls) {
        this.release = release;
        this.platforms = platforms;
        this.entitledProducts = entitledProducts;
        this.definitionsUrl = definitionsUrl;
        this.componentsUrl = componentsUrl;
        this.installerUrls = installerUrls;
    }

    public String getRelease() {
        return release;
    }

    /**
     * Arch strings; none when the answer held none.
     */
    public String[] getPlatforms() {
        return platforms == null ? new String[0] : platforms;
    }

    public EntitledProduct[] getEntitledProducts() {
        // Empty rather than null when the answer held none.
        return entitledProducts == null ? new EntitledProduct[0] : entitledProducts;
    }

    public String getDefinitionsUrl() {
        return definitionsUrl;
    }

    @Override
    public String getURL(final String archive) {
        return componentsUrl + archive;
    }

    public InstallerDownloadURLInfo[] getInstallerDownloadURLInfos() {
        final String[] urls = installerUrls == null ? new String[0] : installerUrls;
        final InstallerDownloadURLInfo[] infos = new InstallerDownloadURLInfo[urls.length];
        for (int i = 0; i < urls.length; i++) {
            // The name is the text after the last '/', so ".../win64/setup.zip" gives "setup.zip".
            // A URL without '/' is its own name, since lastIndexOf gives -1.
            infos[i] = new InstallerDownloadURLInfo(urls[i].substring(urls[i].lastIndexOf('/') + 1), urls[i]);
        }
        return infos;
    }
}
