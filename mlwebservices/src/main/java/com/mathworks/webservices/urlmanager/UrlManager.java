package com.mathworks.webservices.urlmanager;

/**
 * Gives the URL of a service, by key, for one release environment.
 */
public interface UrlManager {
    /**
     * Keys of the environment's URL properties; a file on the search path overrides a URL by using
     * the same key.
     */
    String USAGE_DATA_SERVICE = "usagedata";
    String ACTIVATION_SERVICE = "activation";
    String CONTENT_SERVICE = "content";
    String DOWNLOADS_SERVICE = "downloads";
    String SEGV_SERVICE = "segv";
    String CLOUD_CENTER_SERVICE = "cloudcenter";
    String LICENSE_SERVICE = "license";
    String LOGIN_SERVICE = "login";
    String SERVICE_REQUEST_SERVICE = "servicerequest";
    String MATHWORKS_DOT_COM = "website";
    String GDS = "gds";
    String GDS_JOBS = "gdsjobs";
    String UDC = "udc";
    String UDCPING = "udcping";
    String SSID = "ssid";
    String MCR_SERVICE = "mcr";

    /**
     * @throws java.util.MissingResourceException when the environment has no URL for the key
     */
    String getUrl(String key);
}
