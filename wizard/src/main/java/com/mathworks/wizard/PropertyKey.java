/*
 * Names each command-line option that the wizard accepts. An option may have one or more accepted
 * spellings. The first spelling is the canonical one that get() returns, so INPUT_FILE.get() is
 * "inputFile". matches compares an argument against every spelling, ignoring case. getProperty
 * reads the first spelling present in a Properties object.
 */
package com.mathworks.wizard;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Encapsulates the key for a given command line argument.
 */
public enum PropertyKey {
    ROOTDIR("root"),
    INPUT_FILE("inputFile", "if"),
    OUTPUT_FILE("outputFile", "of"),
    DEBUG("debug"),
    MODE("mode"),
    CONNECTION_MODE("connectionMode"),
    LWS("lws"),
    AWS("aws"),
    DWS("dws"),
    TIME_OUT("wsTimeout"),
    LICENSE_FILE_PATH("licensePath"),
    ACTIVATION_PROPERTIES_FILE("activationPropertiesFile"),
    PROXY_HOST("proxyHost"),
    PROXY_PORT("proxyPort"),
    PROXY_USER("proxyUser"),
    PROXY_PASSWORD("proxyPassword"),
    USE_SYSTEM_PROXIES("useSystemProxies"),
    CONSOLE_LOG("consoleLog"),
    TOKEN("token"),
    EMAIL("email"),
    AUTOMATED_TIMEOUT("automatedModeTimeout"),
    STANDALONE("standalone"),
    DOWNLOAD_ONLY("downloadonly"),
    INSTALL_BUNDLE("installbundle"),
    ENTITLEMENT_ID("entitlementId"),
    INSTALL_LICENSE_FILE_DIR("installLicenseFileDir"),
    ACTIVATION_LOG_FILE("activationLogFile"),
    PREVENT_MATLAB_LAUNCH("preventMatlabLaunch"),
    MATLAB_ARGS("matlabargs"),
    ONLINE_LICENSING_FOR_ALL("enableLNU"),
    ADDON_MODE("addonMode");

    private final List<String> valueList;

    /**
     * Every constant passes at least one spelling, so get() never finds the list empty.
     */
    PropertyKey(final String... values) {
        valueList = Arrays.asList(values);
    }

    public String get() {
        return valueList.get(0);
    }

    public boolean matches(final String value) {
        for (final String elem : valueList) {
            // Ignores case, so "IF" and "InputFile" both match INPUT_FILE.
            if (elem.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    public String getProperty(final Properties properties) {
        return getProperty(properties, "");
    }

    public String getProperty(final Properties properties, final String defaultValue) {
        for (final String elem : valueList) {
            // Properties keys are case-sensitive, and spellings are tried in declared order. If
            // both "inputFile" and "if" are present, the value of "inputFile" is returned.
            if (properties.containsKey(elem)) {
                return properties.getProperty(elem);
            }
        }
        // An absent key gives the caller's default, which the one-argument overload sets to "".
        return defaultValue;
    }
}
