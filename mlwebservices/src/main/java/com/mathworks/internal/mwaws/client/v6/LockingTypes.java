package com.mathworks.internal.mwaws.client.v6;

/**
 * Wrapper for repeated lockingType elements; the array is empty, not null, after a BeanXml read.
 */
public class LockingTypes {
    private LockingType[] lockingType;

    public LockingType[] getLockingType() {
        return lockingType;
    }
}
