package com.mathworks.internal.mwaws.client.v6;

/**
 * Each message child becomes one entry; a BeanXml read leaves an empty array when none arrive.
 */
public class ArrayOfMWMessage {
    private MWMessage[] message;

    public MWMessage[] getMessage() {
        return message;
    }
}
