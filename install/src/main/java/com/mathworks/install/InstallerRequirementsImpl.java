package com.mathworks.install;

import java.nio.file.Paths;
import java.util.Locale;

/**
 * Reads the running processes and the environment of this machine.
 */
final class InstallerRequirementsImpl implements InstallerRequirements {
    @Override
    public boolean anyMatlabRunning() {
        // Processes whose command is unknown are skipped. The file name is matched ignoring case,
        // with or without .exe.
        return ProcessHandle.allProcesses().anyMatch(p -> p.info().command()
                .map(c -> Paths.get(c).getFileName().toString().toLowerCase(Locale.ENGLISH))
                .filter(n -> n.equals("matlab") || n.equals("matlab.exe")).isPresent());
    }

    @Override
    public boolean isRunningInEmulationMode() {
        // Windows sets this only for 32-bit processes on 64-bit Windows.
        return System.getenv("PROCESSOR_ARCHITEW6432") != null;
    }
}
