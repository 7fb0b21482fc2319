package com.mathworks.internal.mwaws.client.v6;

/**
 * One entry of a response's messages: a code and its description.
 */
public class MWMessage {
    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
