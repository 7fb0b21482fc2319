package com.mathworks.wizard.model;

/**
 * Whether the wizard may reach the network.
 */
public enum ConnectionMode {
    ONLINE,
    /**
     * The wizard must not reach the network in this mode.
     */
    OFFLINE_ONLY
}
