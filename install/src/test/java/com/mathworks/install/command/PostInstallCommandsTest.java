package com.mathworks.install.command;

import com.mathworks.install.AbstractInstallOption;
import com.mathworks.install.InstallConfigurationAdapter;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallConfigurationPersistenceImpl;
import com.mathworks.install.InstallOption;
import com.mathworks.install.InstallOptionType;
import com.mathworks.install.TestSupport;
import com.mathworks.install.service.ServiceFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The post-install commands of a Linux install, from the factory the install module binds.
 */
public class PostInstallCommandsTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    private CommandFactory factory;
    private File install;

    @Before
    public void setUp() throws IOException {
        factory = TestSupport.injector().getInstance(CommandFactory.class);
        install = tmp.newFolder("install");
    }

    /**
     * An option with the given type, selection and context that adds no commands of its own.
     */
    private static InstallOption option(final InstallOptionType type, final boolean selected, final String context) {
        final InstallOption option = new AbstractInstallOption(null, selected, type) {
            @Override
            public Command[] getCommands(final CommandFactory commandFactory, final ServiceFactory serviceFactory) {
                return new Command[0];
            }
        };
        option.setContext(context);
        return option;
    }

    private void write(final String path, final String text) throws IOException {
        final File file = new File(install, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(final String path) throws IOException {
        return new String(Files.readAllBytes(new File(install, path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void symbolicLinksPointIntoBinAndAreRemovedOnUndo() throws Exception {
        // The bound factory must be the Linux one, or the paths checked below do not apply.
        assertTrue(factory instanceof NonWindowsCommandFactoryLinux);
        write("bin/app", "#!/bin/sh");
        final File links = tmp.newFolder("links");
        // The context is the folder for the link; "app" names the file under bin.
        final Command link = factory.createSymbolicLinkCommand(option(InstallOptionType.CUSTOM, true, links.getPath()), "app");
        link.execute("glnxa64", install, TestSupport.RUN);
        final Path made = new File(links, "app").toPath();
        // The link target is absolute, not relative to the link folder.
        assertEquals(new File(install, "bin/app").getAbsoluteFile().toPath(), Files.readSymbolicLink(made));
        link.undo("glnxa64", install, TestSupport.RUN);
        // NOFOLLOW_LINKS checks the link itself, so a link left dangling would still count as
        // existing.
        assertFalse(Files.exists(made, LinkOption.NOFOLLOW_LINKS));

        // An unselected option makes no link, even though there is no bin/mex.
        factory.createSymbolicLinkCommand(option(InstallOptionType.CUSTOM, false, links.getPath()), "mex")
                .execute("glnxa64", install, TestSupport.RUN);
        assertEquals(0, links.list().length);
    }

    @Test
    public void licenseFileTheUserGaveIsWritten() throws Exception {
        // The option context is the path of the license file the user gave; the content is copied
        // unchanged.
        final File given = tmp.newFile("user.lic");
        Files.write(given.toPath(), "SERVER host 0123456789ab 27000\nUSE_SERVER\n".getBytes(StandardCharsets.UTF_8));
        factory.createWriteLicenseFileCommand(option(InstallOptionType.CUSTOM, true, given.getPath()))
                .execute("glnxa64", install, TestSupport.RUN);
        assertEquals("SERVER host 0123456789ab 27000\nUSE_SERVER\n", read("licenses/license.dat"));

        // The CLIENT_LICENSE_FILE type writes network.lic instead of license.dat.
        factory.createWriteLicenseFileCommand(option(InstallOptionType.CLIENT_LICENSE_FILE, true, given.getPath()))
                .execute("glnxa64", install, TestSupport.RUN);
        assertEquals("SERVER host 0123456789ab 27000\nUSE_SERVER\n", read("licenses/network.lic"));
    }

    @Test
    public void savedConfigurationIsReadBackAndRemovedOnUndo() throws Exception {
        final InstallConfigurationPersistence persistence = new InstallConfigurationPersistenceImpl();
        final Command save = factory.createWriteInstallConfigurationCommand(persistence, new InstallConfigurationAdapter());
        save.execute("glnxa64", install, TestSupport.RUN);
        // Loading gives back an object of the class that was saved.
        assertEquals(InstallConfigurationAdapter.class, persistence.load(install).getClass());
        save.undo("glnxa64", install, TestSupport.RUN);
        try {
            // After undo nothing is saved, so load must throw IOException.
            persistence.load(install);
            fail();
        } catch (final IOException expected) {
            // nothing saved any more
        }
    }

    @Test
    public void pathdefListsToolboxFoldersWithMFiles() throws Exception {
        // stats has an M file, so it is listed once. private folders, @ class folders and folders
        // with no M file are left out.
        write("toolbox/stats/mean2.m", "");
        write("toolbox/stats/private/helper.m", "");
        write("toolbox/stats/@dataset/dataset.m", "");
        write("toolbox/empty/readme.txt", "");
        // The install path is the root, and the file is written as toolbox/local/pathdef.m.
        final PathdefGeneratorCommand pathdef = new PathdefGeneratorCommand(new com.mathworks.instutil.FileIO(
                new com.mathworks.instutil.FilePermissionsUtil()), install.getPath(), "pathdef.m");
        pathdef.execute("glnxa64", install, TestSupport.RUN);
        final String text = read("toolbox/local/pathdef.m");
        // The last entry is followed directly by the closing "];".
        assertTrue(text, text.contains("matlabroot,'/toolbox/stats:', ...\n];"));
        assertFalse(text, text.contains("private") || text.contains("@") || text.contains("empty"));
        pathdef.undo("glnxa64", install, TestSupport.RUN);
        assertFalse(new File(install, "toolbox/local/pathdef.m").exists());
    }
}
