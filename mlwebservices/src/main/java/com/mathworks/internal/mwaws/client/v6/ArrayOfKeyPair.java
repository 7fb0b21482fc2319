package com.mathworks.internal.mwaws.client.v6;

/**
 * Read by BeanXml, item is an empty array, not null, when no item element arrives.
 */
public class ArrayOfKeyPair {
    private KeyPair[] item;

    public KeyPair[] getItem() {
        return item;
    }
}
