package com.mathworks.install.udc;

/**
 * A usage-data field, known by its key text.
 */
public interface UdcResourceKey {
    /**
     * The text a retriever uses to find this key's resource.
     */
    String getKeyText();
}
