package com.mathworks.instutil.system;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host IDs of this machine as licence files name them: the Ethernet addresses of its network
 * interfaces, as twelve lower-case hex digits.
 */
public class HostIdProvider {
    /**
     * Physical interfaces first; empty when the machine has no network hardware.
     */
    public List<String> getHostIds() {
        final List<String> physical = new ArrayList<>();
        final List<String> virtual = new ArrayList<>();
        try {
            for (final NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                final byte[] mac = ni.getHardwareAddress();
                // Loopback interfaces and addresses of other lengths, such as 8-byte ones, give no
                // host ID.
                if (ni.isLoopback() || mac == null || mac.length != 6) {
                    continue;
                }
                final StringBuilder id = new StringBuilder();
                for (final byte b : mac) {
                    // %02x prints a byte as unsigned, in two digits, so (byte) -1 becomes "ff".
                    id.append(String.format("%02x", b));
                }
                // Interfaces that are down are listed with the virtual ones, after every physical
                // one.
                final List<String> list = ni.isVirtual() || !ni.isUp() ? virtual : physical;
                // An address seen before is skipped, so each ID appears once, in its first list.
                if (!physical.contains(id.toString()) && !virtual.contains(id.toString())) {
                    list.add(id.toString());
                }
            }
        } catch (final SocketException e) {
            // If listing fails, only the physical IDs found so far are returned, with no virtual
            // ones.
            return physical;
        }
        physical.addAll(virtual);
        return physical;
    }
}
