package com.mathworks.install.archive.zip.commonscompress;

import static com.mathworks.install.TestSupport.RUN;
import static com.mathworks.install.TestSupport.write;
import static com.mathworks.install.TestSupport.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveExtractorsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String read(final File root, final String name) throws IOException {
        return new String(Files.readAllBytes(new File(root, name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void extractsZipFilesAndStreams() throws Exception {
        // "dir/" is a directory entry with no content, and it comes before the file inside it.
        final File zip = write(tmp.newFile("a.zip"), zip("dir/", "", "dir/a.txt", "A", "b.txt", "B"));
        final File fromFile = tmp.newFolder("file");
        new ZipArchiveFileExtractorImpl(new ArchiveEntryExtractor()).extract(zip, fromFile, RUN);
        assertEquals("A", read(fromFile, "dir/a.txt"));
        final File fromStream = tmp.newFolder("stream");
        // Same archive through the stream extractor; b.txt checks an entry at the top level.
        ArchiveExtractors.createZipStreamExtractor().extract(Files.newInputStream(zip.toPath()), fromStream, RUN);
        assertEquals("B", read(fromStream, "b.txt"));
    }

    @Test
    public void extractsTarGz() throws Exception {
        final File tarGz = tmp.newFile("a.tar.gz");
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(new FileOutputStream(tarGz)))) {
            final TarArchiveEntry entry = new TarArchiveEntry("bin/run");
            entry.setSize(2);
            // Octal mode; the canExecute check below needs the execute bit to survive extraction.
            entry.setMode(0755);
            tar.putArchiveEntry(entry);
            tar.write("ok".getBytes(StandardCharsets.UTF_8));
            tar.closeArchiveEntry();
        }
        final File root = tmp.newFolder("tar");
        final File temp = new File(System.getProperty("java.io.tmpdir"));
        // Counts the "interim" files in the system temp folder before extracting. An equal count
        // afterwards shows the extractor leaves none there.
        final int interim = temp.list((dir, name) -> name.startsWith("interim")).length;
        new GZipTarArchiveFileExtractorImpl(new ArchiveEntryExtractor()).extract(tarGz, root, RUN);
        assertEquals("ok", read(root, "bin/run"));
        assertEquals(true, new File(root, "bin/run").canExecute());
        assertEquals(interim, temp.list((dir, name) -> name.startsWith("interim")).length);
    }

    @Test
    public void refusesEntriesOutsideTheDestination() throws Exception {
        final File root = tmp.newFolder("root");
        try {
            // "../evil.txt" resolves to the parent of root. The extractor must throw IOException
            // and write nothing there.
            ArchiveExtractors.createZipStreamExtractor().extract(new ByteArrayInputStream(zip("../evil.txt", "x")), root, RUN);
            fail();
        } catch (IOException expected) {
            assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        }
    }
}
