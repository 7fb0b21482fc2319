package com.mathworks.webservices.urlmanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Builds a UrlManager from the environment's URL file ({@code resources/<environment>.properties}
 * beside this class), overridden by the files of the search path that exist, later files winning.
 */
public final class UrlManagerFactory {
    private UrlManagerFactory() {
    }

    public static UrlManager createUrlManager(final ReleaseEnv releaseEnv) {
        final String environment = releaseEnv.getReleaseEnvironment();
        final Properties urls = new Properties();
        try {
            // A missing resource is not an error. The URLs then come only from the search path,
            // and a key found nowhere fails at lookup.
            try (InputStream in = UrlManagerFactory.class.getResourceAsStream("resources/" + environment + ".properties")) {
                if (in != null) {
                    urls.load(in);
                }
            }
            // Paths that are not regular files are skipped. Properties.load adds to the keys
            // already read, so a key set in two files keeps the later file's value.
            for (final String path : releaseEnv.getSearchPath()) {
                if (new File(path).isFile()) {
                    try (InputStream in = new FileInputStream(path)) {
                        urls.load(in);
                    }
                }
            }
        } catch (final IOException e) {
            throw new IllegalStateException("Cannot read the service URLs of " + environment, e);
        }
        // Every lookup reads the one merged table built above; nothing is reread.
        return key -> {
            final String url = urls.getProperty(key);
            if (url == null) {
                throw new MissingResourceException("No URL for " + key + " in environment " + environment, UrlManager.class.getName(), key);
            }
            // Trimmed because Properties keeps trailing spaces after a value; without this they
            // would end up in the URL.
            return url.trim();
        };
    }
}
