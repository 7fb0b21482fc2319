package com.mathworks.instutil;

import java.util.Locale;

/**
 * The platform from the running Java's os.name, os.version and os.arch. Every Linux (x86_64 or
 * aarch64) is glnxa64 and every Mac is maci64.
 */
public class PlatformImpl implements Platform {
    /**
     * English rules keep lower-casing independent of the default locale; Turkish would turn
     * "WINDOWS" into "wındows".
     */
    private final String osName = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
    private final String osVersion = System.getProperty("os.version");
    private final String osArch = System.getProperty("os.arch").toLowerCase(Locale.ENGLISH);

    @Override
    public Arch getArch() {
        if (isWindows()) {
            // os.arch is the running JVM's architecture, so a 32-bit Java on 64-bit Windows yields
            // WIN32.
            return osArch.contains("64") ? Arch.WIN64 : Arch.WIN32;
        }
        // Every system that is neither Windows nor Mac, unknown ones included, counts as GLNXA64.
        return isMac() ? Arch.MACI64 : Arch.GLNXA64;
    }

    @Override
    public String getArchString() {
        return getArch().getArchString();
    }

    @Override
    public boolean isWindows() {
        return osName.startsWith("windows");
    }

    /**
     * Windows 8 is NT version 6.2.
     */
    @Override
    public boolean isWindows8OrAbove() {
        return isWindows() && VersionUtils.compareVersionNumbers(osVersion, "6.2") >= 0;
    }

    @Override
    public boolean isMac() {
        return osName.startsWith("mac");
    }

    @Override
    public boolean isLinux() {
        return osName.startsWith("linux");
    }
}
