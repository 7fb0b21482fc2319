package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.InstallOption;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * When the option is selected, links srcPath in the option's folder (its context) to bin/srcPath of
 * the install; undo removes the link if it still points there.
 */
final class LinuxSymbolicLinkCommand implements Command {
    private static final String BIN = "bin";

    private final IO io;
    private final String srcPath;
    private final InstallOption option;
    private final AppLogger appLogger;

    LinuxSymbolicLinkCommand(final IO io, final String srcPath, final InstallOption option, final AppLogger appLogger) {
        this.io = io;
        this.srcPath = srcPath;
        this.option = option;
        this.appLogger = appLogger;
    }

    @Override
    public void execute(final String arch, final File installDirectory, final InstallFlowControlHandler handler) throws IOException {
        // An unselected option makes no link, but undo still runs its own check.
        if (option.isSelected()) {
            final Path link = getLink();
            final Path target = getTarget(installDirectory);
            appLogger.logMsg("Creating symbolic link " + link + " -> " + target);
            // An earlier link of that name, say from another release, is replaced.
            if (Files.isSymbolicLink(link)) {
                // Only a link is removed. A regular file or folder of that name stays, and
                // createSymbolicLink then throws because the name already exists.
                io.deleteFile(link.toFile());
            }
            Files.createSymbolicLink(link, target);
        }
    }

    @Override
    public void undo(final String arch, final File installDirectory, final InstallFlowControlHandler handler) throws IOException {
        final Path link = getLink();
        // Only a link that still points to this install's bin is removed, so a link that a later
        // install has replaced stays in place.
        if (Files.isSymbolicLink(link) && Files.readSymbolicLink(link).equals(getTarget(installDirectory))) {
            appLogger.logMsg("Removing symbolic link " + link);
            io.deleteFile(link.toFile());
        }
    }

    private Path getLink() {
        return new File(option.getContext(), srcPath).toPath();
    }

    private Path getTarget(final File installDirectory) {
        // The target is absolute, so the link works wherever the option's folder lies. A relative
        // install folder is resolved against the working directory, and undo compares against that
        // same absolute path.
        return new File(new File(installDirectory, BIN), srcPath).getAbsoluteFile().toPath();
    }
}
