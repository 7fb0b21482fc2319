package com.mathworks.mlwebservices;

/**
 * Keys of the derived properties the activation service sends with an entitlement.
 */
public enum DerivedProperty {
    /**
     * getKey returns "isNetwork", the key as it appears in the service data; the constant's own
     * name is not used as a key.
     */
    IS_NETWORK("isNetwork");

    private final String key;

    DerivedProperty(final String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
