package com.mathworks.instutil;

/**
 * The platforms products are built for; the arch string is the lower-case name.
 */
public enum Arch {
    WIN32, WIN64, MACI64, GLNXA64;

    public String getArchString() {
        // A fixed locale keeps WIN64 as "win64" even under a Turkish default locale.
        return name().toLowerCase(java.util.Locale.ENGLISH);
    }
}
