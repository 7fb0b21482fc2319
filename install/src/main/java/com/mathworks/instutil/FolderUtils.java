package com.mathworks.instutil;

import java.io.File;

/**
 * Cleans folder paths typed by the user.
 */
public class FolderUtils {
    /**
     * Trims blanks and enclosing quotes, expands a leading "~" to the home folder, and drops
     * doubled and trailing separators as java.io.File does.
     */
    public String scrub(final String folder) {
        if (folder == null) {
            return "";
        }
        String path = folder.trim();
        // A lone quote mark both starts and ends the path. Without the length check, substring(1,
        // 0) would throw.
        if (path.length() > 1 && path.startsWith("\"") && path.endsWith("\"")) {
            path = path.substring(1, path.length() - 1).trim();
        }
        // Only "~" alone or "~" followed by a separator is expanded, so "~name" stays as typed.
        if (path.equals("~") || path.startsWith("~/") || path.startsWith("~" + File.separator)) {
            path = System.getProperty("user.home") + path.substring(1);
        }
        return new File(path).getPath();
    }
}
