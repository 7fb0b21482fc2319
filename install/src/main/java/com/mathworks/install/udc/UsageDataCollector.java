package com.mathworks.install.udc;

/**
 * Collects usage data during a run and sends it at the end.
 */
public interface UsageDataCollector {
    void addData(UsageDataCollectorKey key, Object value);

    /**
     * Returns null when nothing is stored under the key; collectInstallTime relies on this.
     */
    Object getData(UsageDataCollectorKey key);

    void removeData(UsageDataCollectorKey key);

    /**
     * Builds the events to send, under the given session key; call it once, before transmitData.
     */
    void prepareDataForTransmission(String sessionKey);

    /**
     * Sends the events built by prepareDataForTransmission.
     */
    void transmitData();

    /**
     * Tells the usage-data service that a session started.
     */
    void ping();
}
