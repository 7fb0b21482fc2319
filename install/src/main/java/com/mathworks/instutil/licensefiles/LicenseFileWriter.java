package com.mathworks.instutil.licensefiles;

import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;

/**
 * What a licence utility asks of the install that it writes a licence file for.
 */
public interface LicenseFileWriter {
    /**
     * The installation folder.
     */
    String getRootDir();

    void exception(Throwable t, boolean recoverable);

    Machine getMachineInfo();

    void setMachineInfo(Machine machine);

    String getUName();

    String getHostName();

    String getEthernetAddress();

    String getIpAddress();

    FilePermissions getFilePermissionsUtility();

    IO getIO();

    LicenseLocationFactory getLicenseLocationFactory();

    /**
     * True when the licence may be served over the network.
     */
    boolean isNetworkBased();

    /**
     * Called only after the parser has read the licence file, so it may look at its lines.
     */
    boolean isNetworkClient(LicenseFileParser parser);

    /**
     * Counts only together with isNetworkBased. If both server and client hold, both files are
     * written.
     */
    boolean isNetworkServer();

    void sendMessage(String title, String message);
}
