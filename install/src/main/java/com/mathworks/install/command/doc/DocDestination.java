package com.mathworks.install.command.doc;

/**
 * Where a doc set goes: the web documentation or a local install.
 */
enum DocDestination {
    /**
     * Each item decides for itself whether it is included for a given destination.
     */
    WEB,
    INSTALL
}
