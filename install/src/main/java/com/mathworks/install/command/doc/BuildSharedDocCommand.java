package com.mathworks.install.command.doc;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.command.Command;
import com.mathworks.instutil.IO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Writes help/docset.xml, the doc set shared by the installed products: one item per
 * docinfo.properties under help, whose folder is the item's help location. Execute and undo both
 * rebuild it from what is installed, so an uninstall leaves the remaining products; without a help
 * folder there is no doc set.
 */
public final class BuildSharedDocCommand implements Command {
    private static final String HELP = "help";
    private static final String DOC_INFO = "docinfo.properties";

    private final IO io;

    public BuildSharedDocCommand(final IO io) {
        this.io = io;
    }

    @Override
    public void execute(final String arch, final File installDirectory, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        build(installDirectory);
    }

    @Override
    public void undo(final String arch, final File installDirectory, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        build(installDirectory);
    }

    private void build(final File installDirectory) throws IOException, InterruptedException {
        final File helpDir = new File(installDirectory, HELP);
        final File docSet = new File(helpDir, "docset.xml");
        // With no help folder, any old docset.xml is deleted rather than rebuilt.
        if (!helpDir.isDirectory()) {
            io.deleteFile(docSet);
            return;
        }
        final Path root = installDirectory.toPath();
        final List<InstalledDocSetItem> items = new ArrayList<InstalledDocSetItem>();
        try (Stream<Path> files = Files.walk(helpDir.toPath())) {
            // The file name must match exactly, at any depth under help. Sorting by path keeps the
            // item order stable.
            for (final Path info : files.filter(f -> f.getFileName().toString().equals(DOC_INFO)).sorted().collect(Collectors.toList())) {
                final Properties props = new Properties();
                try (InputStream in = Files.newInputStream(info)) {
                    props.load(in);
                }
                // The location is relative to the install folder, not to help. For example,
                // help/toolbox/foo/docinfo.properties gives help/toolbox/foo.
                final String helpLoc = root.relativize(info.getParent()).toString().replace(File.separatorChar, '/');
                items.add(InstalledDocSetItem.buildDocSetItem(helpLoc, props));
            }
        }
        // Every item is passed on, and the INSTALL destination decides which of them are included.
        final DocSetDocumentBuilder builder = new DocSetDocumentBuilder(new DocSetItemList(items, DocDestination.INSTALL));
        // No parent is created here because the help folder was checked to exist above.
        io.writeStringToFile(new XMLOutputter(Format.getPrettyFormat()).outputString(builder.getDocument()), docSet, 0L, 420);
    }
}
