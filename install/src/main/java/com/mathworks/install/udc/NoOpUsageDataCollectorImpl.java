/*
 * Satisfies the UsageDataCollector contract while keeping nothing: every write is dropped and
 * nothing is prepared, sent or pinged.
 */
package com.mathworks.install.udc;

public class NoOpUsageDataCollectorImpl implements UsageDataCollector {

    @Override
    public void addData(UsageDataCollectorKey key, Object value) {
    }

    @Override
    public Object getData(UsageDataCollectorKey key) {
        // Callers such as collectInstallTime treat null as absent, so they skip their adjustment.
        return null;
    }

    @Override
    public void removeData(UsageDataCollectorKey key) {
    }

    @Override
    public void prepareDataForTransmission(String folderPath) {
    }

    @Override
    public void transmitData() {
    }

    @Override
    public void ping() {
    }
}
