/*
 * Resolves service URLs. Each public getter pairs a UrlManager key with an environment variable
 * name. A non-empty variable value is returned as-is; otherwise the URL comes from a UrlManager
 * built on a new ReleaseEnvPropertiesFile. Nothing is cached, so each unoverridden lookup rereads
 * the properties resource and may throw its MissingResourceException.
 */
package com.mathworks.mlwebservices;

import com.mathworks.webservices.urlmanager.UrlManager;
import com.mathworks.webservices.urlmanager.UrlManagerFactory;

public class WSEndPoints {
    /**
     *
     * @return UsageData WS Endpoint
     */
    public static String getUsageDataWSEndPoint() {
        return getURLFromKeyOrOverride(UrlManager.USAGE_DATA_SERVICE, "MW_USAGEDATA_SERVICE");
    }

    /**
     *
     * @return Activation WS Endpoint
     */
    public static String getActivationServiceEndPoint() {
        return getURLFromKeyOrOverride(UrlManager.ACTIVATION_SERVICE, "MW_MWAWS_SERVICE");
    }

    /**
     *
     * @return Content WS Endpoint
     */
    public static String getContentWSEndPoint() {
        return getURLFromKeyOrOverride(UrlManager.CONTENT_SERVICE, "MW_CWS_SERVICE");
    }

    /**
     *
     * @return Download WS Endpoint
     */
    public static String getDownloadWSEndPoint() {
        return getURLFromKeyOrOverride(UrlManager.DOWNLOADS_SERVICE, "MW_DWS_SERVICE");
    }

    /**
     *
     * @return SEGV WS Endpoint
     */
    public static String getSegvWSEndPoint() {
        return getURLFromKeyOrOverride(UrlManager.SEGV_SERVICE, "MW_SEGV_SERVICE");
    }

    /**
     *
     * @return Cloud Console Center Endpoint
     */
    public static String getCloudConsoleEndPoint() {
        return getURLFromKeyOrOverride(UrlManager.CLOUD_CENTER_SERVICE, "MW_CLOUD_CONSOLE_SERVICE");
    }

    /**
     *
     * @return License Service Endpoint
     */
 
    public static String getMWLicServerEndPoint() {
        return getURLFromKeyOrOverride(UrlManager.LICENSE_SERVICE, "MLM_WEB_SERVICE");
    }
    /**
     *
     * @return Login WS Endpoint
     */
    public static String getLoginWSEndPoint() {
        return getURLFromKeyOrOverride(UrlManager.LOGIN_SERVICE, "MW_LOGIN_SERVICE");
    }

    /**
     *
     * @return SR WS Endpoint
     */
    public static String getSupportRequestWSEndPoint() {
        return getURLFromKeyOrOverride(UrlManager.SERVICE_REQUEST_SERVICE, "MW_SR_Service");
    }

    /**
     *
     * @return MathWorks website URL from UrlManager
     */
    public static String getMathWorksEndPoint() {
        // The empty variable name means no environment override is looked up for this URL.
        return getURLFromKeyOrOverride(UrlManager.MATHWORKS_DOT_COM, "");
    }

    public static String getGDSEndPoint() {
        return getURLFromKeyOrOverride(UrlManager.GDS, "MW_GDS_SERVICE");
    }

    public static String getGDSJobsEndPoint() {
        return getURLFromKeyOrOverride(UrlManager.GDS_JOBS, "MW_GDS_JOBS_SERVICE");
    }

    /**
     *
     * @return UDC WS Endpoint
     */
    public static String getUDCEndPoint() {
        return getURLFromKeyOrOverride(UrlManager.UDC, "MW_UDC");
    }

    /**
     *
     * @return UDC Ping Endpoint
     */
    public static String getUDCPingEndPoint() {
        return getURLFromKeyOrOverride(UrlManager.UDCPING, "MW_UDC_PING");
    }

    /**
     *
     * @return SSID WS Endpoint
     */
    public static String getSSIDWSEndPoint() {
        return getURLFromKeyOrOverride(UrlManager.SSID, "MW_SSI_DWS_SERVICE");
    }

    /**
     *
     * @return MCRD WS Endpoint
     */
    public static String getMCRDWSEndPoint() {
        return getURLFromKeyOrOverride(UrlManager.MCR_SERVICE, "MW_MCR_DWS_SERVICE");
    }

    /**
     * A null or empty variable name skips the lookup. A variable set to the empty string counts as
     * unset, so, for example, MW_CWS_SERVICE="" still falls through to UrlManager.
     */
    private static String getURLFromKeyOrOverride(String key, String envVarKey) {
        String envVar = null;
        if (envVarKey != null && !envVarKey.isEmpty()) {
            envVar = System.getenv(envVarKey);
        }
        String url;
        if (envVar != null && !envVar.isEmpty()) {
            url = envVar;
        } else {
            url = getEndPointByKey(key);
        }
        return url;
    }

    /**
     * Package-private, and it bypasses the environment-variable override.
     */
    static String getEndPointByKey(String key) {
        // Built fresh on each call, so the WS_ENV override and properties resource are read anew
        // every time.
        UrlManager um = UrlManagerFactory.createUrlManager(new ReleaseEnvPropertiesFile());
        return um.getUrl(key);
    }
}
