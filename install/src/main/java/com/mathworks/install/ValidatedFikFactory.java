package com.mathworks.install;

/**
 * Checks a file installation key.
 */
public interface ValidatedFikFactory {
    /**
     * The validated key, or null when the key is refused.
     */
    ValidatedFik create(String fileInstallationKey);
}
