package com.mathworks.install.command.doc;

import com.mathworks.install.TestSupport;
import com.mathworks.install.command.Command;
import com.mathworks.instutil.FileIO;
import com.mathworks.instutil.FilePermissionsUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The shared doc set of the installed products, rebuilt on uninstall.
 */
public class BuildSharedDocCommandTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    private static void write(final File file, final String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void docSetListsInstalledProductsOnly() throws Exception {
        final File install = tmp.newFolder();
        // Alpha gives its short name directly.
        write(new File(install, "help/alpha/docinfo.properties"), "displayname=Alpha\nshortname=alpha\n");
        // With no shortname, the folder name "stats" is used, and toolboxdir becomes the
        // alt-short-name.
        write(new File(install, "help/toolbox/stats/docinfo.properties"), "displayname=Statistics\ntoolboxdir=stats_tb\n");
        // status=web_only keeps Web out of the doc set.
        write(new File(install, "help/toolbox/web/docinfo.properties"), "displayname=Web\nstatus=web_only\n");
        // Extra names a base short name, and the expected list leaves it out.
        write(new File(install, "help/addons/extra/docinfo.properties"), "displayname=Extra\nbaseshortname=alpha\n");
        final Command command = new BuildSharedDocCommand(new FileIO(new FilePermissionsUtil()));
        command.execute("glnxa64", install, TestSupport.RUN);
        final File docSet = new File(install, "help/docset.xml");
        // Whitespace between tags is removed so that indentation does not affect the comparison.
        final String xml = FileUtils.readFileToString(docSet, StandardCharsets.UTF_8).replaceAll(">\\s+<", "><");
        assertTrue(xml, xml.contains("<documentation-set><format>doccenter</format><product-list>"
                + "<product><display-name>Alpha</display-name><help-location>help/alpha</help-location><short-name>alpha</short-name></product>"
                + "<product><display-name>Statistics</display-name><help-location>help/toolbox/stats</help-location>"
                + "<short-name>stats</short-name><alt-short-name>stats_tb</alt-short-name></product></product-list></documentation-set>"));

        // Undo rebuilds the doc set from the docinfo files still on disk, so only Alpha stays.
        FileUtils.deleteDirectory(new File(install, "help/toolbox"));
        command.undo("glnxa64", install, TestSupport.RUN);
        final String left = FileUtils.readFileToString(docSet, StandardCharsets.UTF_8);
        assertTrue(left.contains("Alpha"));
        assertFalse(left.contains("Statistics"));

        // With no help folder left, undo writes nothing back, and the install folder ends up
        // empty.
        FileUtils.deleteDirectory(new File(install, "help"));
        command.undo("glnxa64", install, TestSupport.RUN);
        assertEquals(0, install.list().length);
    }
}
