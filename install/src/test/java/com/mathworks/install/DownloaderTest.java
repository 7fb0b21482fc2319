package com.mathworks.install;

import static com.mathworks.install.TestSupport.RUN;
import static com.mathworks.install.TestSupport.component;
import static com.mathworks.install.TestSupport.product;
import static com.mathworks.install.TestSupport.write;
import static com.mathworks.install.TestSupport.zip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.InstallerDownloadURLInfo;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.internal.dws.client.EntitledProduct;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Serves the archives and the installer from a local HTTP server, then downloads a release with
 * one entitled product.
 */
public class DownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void downloadsTheSelectedProductsAndTheInstaller() throws Exception {
        // The builder and the installer data both use this machine's arch string, so they match.
        final String arch = new PlatformImpl().getArchString();
        final File served = tmp.newFolder("served");
        final byte[] core = zip("bin/a.txt", "a");
        write(new File(served, "archives/core.zip"), core);
        write(new File(served, "setup.zip"), zip("install", "#!/bin/sh"));
        // Port 0 lets the system pick a free port; the real one is read back below.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            final File file = new File(served, exchange.getRequestURI().getPath());
            // A length of -1 sends no body, which the 404 for a missing file uses.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, file.isFile() ? file.length() : -1);
            if (file.isFile()) {
                Files.copy(file.toPath(), exchange.getResponseBody());
            }
            exchange.close();
        });
        server.start();
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + '/';
        try {
            // Two products share the component core; only Beta (bit 2) is entitled.
            final File dws = write(tmp.newFile("release.zip"), zip("alpha.xml", product(1, "Alpha", "core"),
                    "beta.xml", product(2, "Beta", "core"), "core.xml", component("core", "archives/core.zip", "bin/a.txt"),
                    "installerdata.xml", "<installerdata><installer name='setup.zip' platform='" + arch + "' size='9'/></installerdata>"));
            final DownloaderBuilder builder = TestSupport.injector().getInstance(DownloaderBuilderFactory.class)
                    .createDownloaderBuilder(new String[]{arch}, new String[]{"en"});
            // Component archives come from base + archive name, for example base +
            // "archives/core.zip".
            builder.readDownloadFile(dws, archive -> base + archive);
            final EntitledProduct entitled = new EntitledProduct();
            entitled.setBitNumber(2);
            entitled.setVersion("1.0");
            final Downloader downloader = builder.buildDownloader(
                    new InstallerDownloadURLInfo[]{new InstallerDownloadURLInfo("setup.zip", base + "setup.zip")},
                    new EntitledProduct[]{entitled});
            // Alpha (bit 1) is not entitled, so Beta comes first.
            assertEquals("Beta", downloader.getAvailableProducts()[0].getName());
            final File dest = tmp.newFolder("dest");
            // 9 is the installer size declared in installerdata.xml; the other 10 is the core
            // component's.
            assertEquals(10 + 9, downloader.getDownloadSize(dest));

            final AtomicBoolean finished = new AtomicBoolean();
            downloader.download(dest, RUN, new InstallStatusObserver() {
                public void downloadingInstaller(final long bytes) {
                }

                public void finished() {
                    finished.set(true);
                }
            });
            assertArrayEquals(core, Files.readAllBytes(new File(dest, "archives/core.zip").toPath()));
            // mwcontents_2_1.0.xml carries Beta's bit number and version; install comes from
            // unpacking setup.zip.
            assertTrue(new File(dest, "mwcontents_2_1.0.xml").isFile() && new File(dest, "install").isFile() && finished.get());
        } finally {
            // Stops at once, with no wait, even when an assertion fails.
            server.stop(0);
        }
    }
}
