/*
 * Supplies the release family and URL environment as a ReleaseEnv, read once from a classpath
 * properties resource when the object is built. Construction fails with MissingResourceException
 * if the resource cannot be read, lacks the release family, or leaves no environment. The getters
 * then return these fixed values and build a per-user override file path from them.
 */
package com.mathworks.mlwebservices;

import com.mathworks.webservices.urlmanager.ReleaseEnv;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Implementation of ReleaseEnv which fetches properties from a properties file.
 * File is read from the classpath at runtime.
 */
class ReleaseEnvPropertiesFile implements ReleaseEnv {
    private static final String PROPERTIES_FILE = "com/mathworks/mlwebservices/resources/RES_urlenv_generated_props.properties";
    private static final String RELEASE_PROPERTY = "releasefamily";
    private static final String ENVIRONMENT_PROPERTY = "urlenv";
    private static final String ENVIRONMENT_OVERRIDE_PROPERTY = "WS_ENV";

    private final String matlabRelease;
    private final String environment;

    ReleaseEnvPropertiesFile() {
        Properties props = new Properties();
        // A missing resource makes getResourceAsStream return null, and Properties.load then
        // throws. The catch below turns that into the same MissingResourceException as a read
        // error.
        try (InputStream is = ReleaseEnvPropertiesFile.class.getClassLoader().getResourceAsStream(PROPERTIES_FILE)) {
            props.load(is);
        }
        catch (Exception ex) {
            throw new MissingResourceException("Error reading release environment properties file", ReleaseEnvPropertiesFile.class.getSimpleName(), PROPERTIES_FILE);
        }

        // Now we have read the file, let's make sure we've got all necessary values
        matlabRelease = props.getProperty(RELEASE_PROPERTY);

        // The release family has no override, so the file must define it.
        if (null == matlabRelease) {
            throw new MissingResourceException("Properties file must contain property " + RELEASE_PROPERTY, ReleaseEnvPropertiesFile.class.getSimpleName(), RELEASE_PROPERTY);
        }

        // get the environment from env var (WS_ENV), system property (WS_ENV), or property file (urlenv), in that order of priority
        String envOverride = System.getenv(ENVIRONMENT_OVERRIDE_PROPERTY);
        String envOverrideAsSystemProperty;
        if (envOverride != null) {
            envOverrideAsSystemProperty = envOverride;
        } else {
            envOverrideAsSystemProperty = System.getProperty(ENVIRONMENT_OVERRIDE_PROPERTY);
        }
        // An environment variable wins even when empty, because only null falls through. Example:
        // WS_ENV unset and -DWS_ENV=test give "test"; with neither set, urlenv from the file is
        // used.
        environment = (envOverrideAsSystemProperty != null) ? envOverrideAsSystemProperty : props.getProperty(ENVIRONMENT_PROPERTY);
        if (null == environment) {
            throw new MissingResourceException("Environment must be set", ReleaseEnvPropertiesFile.class.getSimpleName(), ENVIRONMENT_PROPERTY);
        }
    }

    @Override
    public String getMatlabRelease() {
        return matlabRelease;
    }

    @Override
    public String getReleaseEnvironment() {
        return environment;
    }

    @Override
    public List<String> getSearchPath() {
        // Example: HOME=/home/u, release "rel" and environment "env" give
        // "/home/u/.matlab/rel/env.properties". If HOME is unset, MessageFormat writes "null" in
        // its place.
        String userHomeDir = System.getenv("HOME");
        return Arrays.asList(
                MessageFormat.format("{0}/.matlab/{1}/{2}.properties", userHomeDir, matlabRelease, environment)
        );
    }
}
