package com.mathworks.internal.mwaws.client.v6;

/**
 * No fields of its own; only the inherited MWAResponse fields are read.
 */
public class MWAGenerateEntitlementResponse extends MWAResponse {
}
