package com.mathworks.internal.mwaws.client.v6;

/**
 * What every answer of the activation service carries: a result code, 0 on success, and messages.
 */
public abstract class MWAResponse {
    /**
     * Until it is set, this reads as 0, the success code.
     */
    private int result;
    /**
     * Null until it is set; there is no empty default.
     */
    private ArrayOfMWMessage messages;

    public int getResult() {
        return result;
    }

    public void setResult(final int result) {
        this.result = result;
    }

    public ArrayOfMWMessage getMessages() {
        return messages;
    }

    public void setMessages(final ArrayOfMWMessage messages) {
        this.messages = messages;
    }
}
