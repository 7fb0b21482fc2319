package com.mathworks.install.udc;

/**
 * Gives the resource text of a usage-data key: the event key it is sent under, or the setter that
 * takes its value.
 */
public interface UdcResourceRetriever {
    String getResourceText(UdcResourceKey key);
}
