package com.mathworks.install.resources;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Shortcut, uninstall-entry, option and message texts of the install commands, from RES_Install.
 */
public enum InstallResourceKeys {
    MATLAB_SHORTCUT("matlab.shortcut"),
    MATLAB_SHORTCUT_COMMENTS("matlab.shortcut.comments"),
    ACTIVATE_MATLAB("activate.matlab"),
    DEACTIVATE_MATLAB("deactivate.matlab"),
    POLYSPACE_BUG_FINDER_SHORTCUT("polyspace.bugfinder.shortcut"),
    POLYSPACE_BUG_FINDER_COMMENTS("polyspace.bugfinder.comments"),
    POLYSPACE_CODE_PROVER_SHORTCUT("polyspace.codeprover.shortcut"),
    POLYSPACE_CODE_PROVER_COMMENTS("polyspace.codeprover.comments"),
    MATLAB_UNINSTALL_PROGRAMS_ENTRY("matlab.uninstall.entry"),
    MPS_UNINSTALL_PROGRAMS_ENTRY("mps.uninstall.entry"),
    DOT_NET_BUILDER_ERROR_MESSAGE("dotnetbuilder.error"),
    DELETE_PREFERENCES("delete.preferences");

    /**
     * Looked up on every getString call. ResourceBundle caches loaded bundles and uses the default
     * locale.
     */
    private static final String BUNDLE = "com.mathworks.install.resources.RES_Install";

    private final String key;

    InstallResourceKeys(final String key) {
        this.key = key;
    }

    /**
     * The text with {0}, {1}... replaced by the arguments.
     */
    public String getString(final Object... args) {
        // MessageFormat treats single quotes as escapes, so a text needs '' for a literal quote. A
        // missing key throws MissingResourceException.
        return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), args);
    }
}
