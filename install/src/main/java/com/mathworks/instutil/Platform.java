package com.mathworks.instutil;

import com.google.inject.ImplementedBy;

/**
 * The platform the installer runs on.
 */
@ImplementedBy(PlatformImpl.class)
public interface Platform {
    Arch getArch();

    /**
     * "win32", "win64", "maci64" or "glnxa64".
     */
    String getArchString();

    boolean isWindows();

    /**
     * True only on Windows at NT version 6.2 or later.
     */
    boolean isWindows8OrAbove();

    boolean isMac();

    boolean isLinux();
}
