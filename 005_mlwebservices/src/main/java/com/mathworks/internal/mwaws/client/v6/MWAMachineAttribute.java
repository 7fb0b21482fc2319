package com.mathworks.internal.mwaws.client.v6;

/**
 * An attribute of this machine sent with activation and validation requests.
 */
public class MWAMachineAttribute {
}
