package com.mathworks.install;

/**
 * Facts about the machine that decide whether the installer or uninstaller may run.
 */
public interface InstallerRequirements {
    /**
     * True when a process of the product is running on this machine.
     */
    boolean anyMatlabRunning();

    /**
     * True when the installer runs as a 32-bit process on 64-bit Windows.
     */
    boolean isRunningInEmulationMode();
}
