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
 * Writes toolbox/local/classpath.txt, the Java class path of the installation: every jar under
 * java/jar as $matlabroot/java/jar/... Undo deletes the file.
 */
final class GenerateClasspathCommand implements Command {
    private final IO io;

    GenerateClasspathCommand(final IO io) {
        this.io = io;
    }

    @Override
    public void execute(final String arch, final File installDirectory, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        final Path root = installDirectory.toPath();
        final Path jars = root.resolve("java").resolve("jar");
        String text = "";
        // Without a java/jar folder the file is still written, but empty.
        if (Files.isDirectory(jars)) {
            try (Stream<Path> files = Files.walk(jars)) {
                // Walk also visits subfolders, and only names ending in ".jar" are kept. Sorting
                // keeps the file the same whatever order the walk returns. Separators become '/',
                // so install/java/jar/util/a.jar gives $matlabroot/java/jar/util/a.jar on every
                // platform.
                text = files.filter(f -> f.toString().endsWith(".jar")).sorted()
                        .map(f -> "$matlabroot/" + root.relativize(f).toString().replace(File.separatorChar, '/') + '\n')
                        .collect(Collectors.joining());
            }
        }
        final File classpath = getFile(installDirectory);
        io.createParentIfNecessary(classpath);
        io.writeStringToFile(text, classpath, 0L, 420);
    }

    @Override
    public void undo(final String arch, final File installDirectory, final InstallFlowControlHandler handler) throws IOException {
        io.deleteFile(getFile(installDirectory));
    }

    private static File getFile(final File installDirectory) {
        return new File(new File(new File(installDirectory, "toolbox"), "local"), "classpath.txt");
    }
}
