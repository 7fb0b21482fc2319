package com.mathworks.mlwebservices;

import com.mathworks.instutil.Machine;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.system.HostIdProvider;
import com.mathworks.internal.mwaws.client.v6.MWAMachineAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * The attributes of this machine: a "hostid" for each of its host IDs, its host name, the user, the
 * operating system and the architecture.
 */
public final class MachineAttributeProviderImpl implements MachineAttributeProvider {

    @Override
    public MWAMachineAttribute[] getMachineAttributes() {
        final Machine machine = new Machine();
        final List<MWAMachineAttribute> attributes = new ArrayList<MWAMachineAttribute>();
        // One "hostid" attribute per host ID, all with the same name. There are none when no host
        // IDs are found.
        for (final String hostId : new HostIdProvider().getHostIds()) {
            attributes.add(new MWAMachineAttribute("hostid", hostId));
        }
        attributes.add(new MWAMachineAttribute("hostname", machine.getHostName()));
        attributes.add(new MWAMachineAttribute("user", System.getProperty("user.name")));
        attributes.add(new MWAMachineAttribute("os", machine.getUName()));
        attributes.add(new MWAMachineAttribute("arch", new PlatformImpl().getArchString()));
        // Host IDs come first, then the four fixed attributes in this order. For example, two host
        // IDs give six attributes.
        return attributes.toArray(new MWAMachineAttribute[attributes.size()]);
    }
}
