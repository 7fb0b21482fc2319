package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;

/**
 * Deletes the marker file that flags an install folder whose install has not finished. Undo has
 * nothing to restore.
 */
final class DeleteMarkerFileCommand implements Command {
    private static final String MARKER_FILE = ".install_in_progress";

    private final IO io;
    private final AppLogger appLogger;

    DeleteMarkerFileCommand(final IO io, final AppLogger appLogger) {
        this.io = io;
        this.appLogger = appLogger;
    }

    @Override
    public void execute(final String arch, final File installDirectory, final InstallFlowControlHandler handler) throws IOException {
        // The marker lies directly in the install folder, under a fixed name.
        final File marker = new File(installDirectory, MARKER_FILE);
        appLogger.logMsg("Deleting " + marker);
        // Execute leaves no marker behind, so a later check for it sees the folder as finished.
        io.deleteFile(marker);
    }

    @Override
    public void undo(final String arch, final File installDirectory, final InstallFlowControlHandler handler) {
    }
}
