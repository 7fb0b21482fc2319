package com.mathworks.install;

/**
 * A Windows registry value that points at an installed program.
 */
public interface RegisterAppPath {
    String getSubKey(String installDir);

    String getName();

    String getKeyVal(String installDir);
}
