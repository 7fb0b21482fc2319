package com.mathworks.instutil;

import com.google.inject.ImplementedBy;

import java.io.File;
import java.io.IOException;

/**
 * Sets file permissions.
 */
@ImplementedBy(FilePermissionsUtil.class)
public interface FilePermissions {
    /**
     * Gives the file a POSIX mode such as 420 (0644) or 493 (0755). File systems without POSIX
     * permissions only get the owner's write and execute bits.
     */
    void setPermissions(File file, int mode) throws IOException;
}
