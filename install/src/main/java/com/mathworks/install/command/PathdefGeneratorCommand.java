package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.instutil.IO;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Writes toolbox/local/&lt;fileName&gt;, the function that returns the default search path: every
 * toolbox folder holding M-files, leaving out private, class (@) and package (+) folders. Undo
 * deletes the file.
 */
public final class PathdefGeneratorCommand implements Command {
    private final IO io;
    private final String root;
    private final String fileName;

    public PathdefGeneratorCommand(final IO io, final String root, final String fileName) {
        this.io = io;
        this.root = root;
        this.fileName = fileName;
    }

    /**
     * A failure goes to the handler.
     */
    @Override
    public void execute(final String arch, final File installDirectory, final InstallFlowControlHandler handler) throws InterruptedException {
        // Both the walk and the output file use root. The installDirectory argument is never read.
        final Path rootPath = new File(root).toPath();
        final Path toolbox = rootPath.resolve("toolbox");
        final StringBuilder text = new StringBuilder("function p = pathdef\n%PATHDEF Search path defaults.\np = [...\n");
        try {
            if (Files.isDirectory(toolbox)) {
                try (Stream<Path> files = Files.walk(toolbox)) {
                    // Each M-file gives its parent folder, and distinct keeps one entry per
                    // folder. For example, toolbox/a/f.m and toolbox/a/g.m yield only toolbox/a.
                    // Sorting keeps the order stable from run to run.
                    for (final Path dir : files.filter(f -> f.toString().endsWith(".m")).map(f -> rootPath.relativize(f.getParent()))
                            .filter(PathdefGeneratorCommand::onPath).distinct().sorted().collect(Collectors.toList())) {
                        // On Linux a line reads matlabroot,'/toolbox/a:', ... so every entry ends
                        // in the path separator. Windows uses '\' and ';' instead.
                        text.append("     matlabroot,'").append(File.separator).append(dir).append(File.pathSeparator).append("', ...\n");
                    }
                }
            }
            text.append("];\n");
            final File pathdef = getFile();
            io.createParentIfNecessary(pathdef);
            io.writeStringToFile(text.toString(), pathdef, 0L, 420);
        } catch (final IOException e) {
            // The failure is reported to the handler and execute returns normally, so the caller
            // does not see the exception.
            handler.exception(e);
        }
    }

    @Override
    public void undo(final String arch, final File installDirectory, final InstallFlowControlHandler handler) throws IOException {
        io.deleteFile(getFile());
    }

    private static boolean onPath(final Path dir) {
        // Iterating a Path gives its names one at a time.
        for (final Path name : dir) {
            final String s = name.toString();
            if (s.equals("private") || s.startsWith("@") || s.startsWith("+")) {
                return false;
            }
        }
        return true;
    }

    private File getFile() {
        return new File(new File(new File(root, "toolbox"), "local"), fileName);
    }
}
