package com.mathworks.install;

/**
 * A file installation key that has passed the check, and what it allows.
 */
public interface ValidatedFik {
    String get();

    boolean canActivate();

    /**
     * Whether the key allows the product; bit is the product's licence bit (its product number).
     */
    boolean canInstall(Product product, long bit);

    boolean requiresLicenseFile();
}
