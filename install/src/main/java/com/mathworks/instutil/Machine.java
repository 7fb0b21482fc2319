package com.mathworks.instutil;

import com.mathworks.instutil.system.HostIdProvider;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Facts about this machine that licence files record.
 */
public class Machine {
    /**
     * Operating system name, version and architecture, as "uname -srm" gives them.
     */
    public String getUName() {
        // Built from Java system properties and no command is run, so the names follow Java's
        // spelling, such as "amd64".
        return System.getProperty("os.name") + ' ' + System.getProperty("os.version") + ' ' + System.getProperty("os.arch");
    }

    /**
     * The host name, or "localhost" when the name cannot be resolved.
     */
    public String getHostName() {
        try {
            // getLocalHost may resolve the name through the network, so this call can be slow.
            return InetAddress.getLocalHost().getHostName();
        } catch (final UnknownHostException e) {
            return "localhost";
        }
    }

    /**
     * The first host ID, or "" when there is none.
     */
    public String getEthernetAddress() {
        // A new provider is made for each call, so the interfaces are listed again every time.
        final List<String> ids = new HostIdProvider().getHostIds();
        return ids.isEmpty() ? "" : ids.get(0);
    }

    /**
     * The address of the host name, or the loopback address when it cannot be resolved.
     */
    public String getIpAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (final UnknownHostException e) {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }
}
