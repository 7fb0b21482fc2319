package com.mathworks.install;

/**
 * What an install option is for; the licence file types decide how the licence file is written.
 */
public enum InstallOptionType {
    CLIENT_LICENSE_FILE,
    SERVER_LICENSE_FILE,
    SERVER_AND_CLIENT_LICENSE_FILE,
    LICENSE_SERVICE,
    NOT_SHOW_PRODUCT_TABLE,
    CUSTOM
}
