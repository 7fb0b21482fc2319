package com.mathworks.internal.mwaws.client.v6;

/**
 * A key and value read from XML; either is null when its element is absent.
 */
public class KeyPair {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
