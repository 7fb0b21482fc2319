package com.mathworks.internal.mwaws.client.v6;

public class MWAGetEntitlementsResponse extends MWAResponse {
    /**
     * Each entitlements element becomes one entry, with no wrapper; empty, not null, after a read.
     */
    private MWAEntitlement[] entitlements;

    public MWAEntitlement[] getEntitlements() {
        return entitlements;
    }
}
