package com.mathworks.internal.mwaws.client.v6;

/**
 * An attribute of this machine sent with activation and validation requests.
 */
public class MWAMachineAttribute {
    /**
     * The name is a key such as "hostid", "hostname", "user", "os" or "arch"; several attributes
     * may share one name.
     */
    private final String name;
    private final String value;

    public MWAMachineAttribute(final String name, final String value) {
        this.name = name;
        this.value = value;
    }
}
