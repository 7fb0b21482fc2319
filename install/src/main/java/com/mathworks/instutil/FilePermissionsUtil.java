package com.mathworks.instutil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Set;

/**
 * File permissions through java.nio.
 */
public class FilePermissionsUtil implements FilePermissions {
    @Override
    public void setPermissions(final File file, final int mode) throws IOException {
        // A null view means the file system has no POSIX permissions. Only the owner's write bit
        // (0200) and execute bit (0100) are applied, through java.io.File.
        if (Files.getFileAttributeView(file.toPath(), PosixFileAttributeView.class) == null) {
            file.setWritable((mode & 0200) != 0);
            file.setExecutable((mode & 0100) != 0);
            return;
        }
        // PosixFilePermission lists OWNER_READ .. OTHERS_EXECUTE, which are mode bits 8 .. 0.
        final PosixFilePermission[] all = PosixFilePermission.values();
        final Set<PosixFilePermission> permissions = EnumSet.noneOf(PosixFilePermission.class);
        for (int i = 0; i < all.length; i++) {
            // For 0644 (420) the bits set are 8, 7, 5 and 2, giving OWNER_READ, OWNER_WRITE,
            // GROUP_READ and OTHERS_READ. Bits above 8 are ignored.
            if ((mode & (1 << (all.length - 1 - i))) != 0) {
                permissions.add(all[i]);
            }
        }
        Files.setPosixFilePermissions(file.toPath(), permissions);
    }
}
