package com.mathworks.internal.dws.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.inject.Guice;
import com.mathworks.install.Downloader;
import com.mathworks.install.DownloaderBuilder;
import com.mathworks.install.DownloaderBuilderFactory;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.InstallModule;
import com.mathworks.instutil.InstutilResourceKeys;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.DownloadServer;

/**
 * The download-service stand-in answers from a release folder; its release data drives the
 * program's downloader, as the download flow does after the entitlement check.
 */
public class DownloadFromServiceTest {
    /**
     * Products must carry the program's own release to be entitled. old.xml carries another
     * release, so only ask("R1999a") entitles it.
     */
    private static final String RELEASE = InstutilResourceKeys.RELEASE.getString();
    /**
     * Lets every task run on, and fails the test on any exception or alert raised during the
     * download.
     */
    private static final InstallFlowControlHandler RUN = new InstallFlowControlHandler() {
        public boolean checkTaskState() {
            return true;
        }

        public void exception(final Throwable throwable) {
            throw new AssertionError(throwable);
        }

        public void alert(final String title, final String message) {
            throw new AssertionError(message);
        }
    };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DownloadServer server;
    private DownloadService service;

    @Before
    public void startServer() throws IOException {
        final File release = tmp.newFolder("release");
        write(release, "alpha.xml", product(1, "Alpha", RELEASE, "core"));
        write(release, "old.xml", product(3, "Old", "R1999a", "core"));
        // Lists core for both platforms. The archive attribute names the file to fetch, e.g.
        // archives/core_win64.zip.
        write(release, "mwcontents.xml", "<contents>" + component("core", "glnxa64") + component("core", "win64") + "</contents>");
        write(release, "archives/core_glnxa64.zip", zip("bin/glnxa64/core", "c"));
        write(release, "archives/core_win64.zip", zip("bin/win64/core.exe", "c"));
        // Beta arrives as one zip holding its definition, its component list and its own archive.
        // The inner zip passes through an ISO-8859-1 string because each byte maps to one char and
        // back, so zip() writes the same bytes.
        write(release, "beta.zip", zip("beta.xml", product(2, "Beta", RELEASE, "shared"), "shared.xml",
                component("shared", "common"), "archives/shared_common.zip", new String(zip("help/beta.html", "b"), StandardCharsets.ISO_8859_1)));
        write(release, "installer_glnxa64.zip", zip("install", "i"));
        write(release, "installer_win64.zip", zip("setup.exe", "i"));
        // Port 0 lets the server take a free port, and getPort gives the one it took.
        server = new DownloadServer(0, release);
        // The loopback address keeps every request on this machine.
        service = new DownloadServiceImpl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ':' + server.getPort() + "/dws", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void downloadsTwoProductsForTwoPlatforms() throws Exception {
        final GetReleaseDataReturn answer = ask(RELEASE);
        assertEquals(0, answer.getResult());
        assertEquals(0, answer.getMessages().length);
        final ReleaseData data = answer.getReleaseData()[0];
        // Both platforms of mwcontents.xml are offered, although the request names only glnxa64.
        assertArrayEquals(new String[]{"glnxa64", "win64"}, data.getPlatforms());

        final File definitions = tmp.newFile();
        new com.mathworks.instutil.Downloader().download(null, data.getDefinitionsUrl(), definitions, bytes -> true);
        // Every call on this InstallConfiguration throws, so the test fails if building the
        // downloader needs one.
        final DownloaderBuilder builder = Guice.createInjector(new InstallModule(noConfiguration()),
                binder -> binder.bind(Properties.class).toInstance(new Properties()))
                .getInstance(DownloaderBuilderFactory.class).createDownloaderBuilder(data.getPlatforms(), new String[]{"en"});
        builder.readDownloadFile(definitions, data);
        final Downloader downloader = builder.buildDownloader(data.getInstallerDownloadURLInfos(), data.getEntitledProducts());
        // Alpha and Beta. Old is of another release and is not entitled.
        assertEquals(2, downloader.getAvailableProducts().length);

        final File folder = tmp.newFolder("download");
        downloader.download(folder, RUN);
        // Archives of both platforms, shared's archive taken from inside beta.zip, one
        // mwcontents_<number>_<version>.xml per product (1 and 2, both at 1.0), and both installer
        // archives with what they unpack.
        for (String file : new String[]{"archives/core_glnxa64.zip", "archives/core_win64.zip", "archives/shared_common.zip",
                "mwcontents_1_1.0.xml", "mwcontents_2_1.0.xml", "installer_glnxa64.zip", "install", "setup.exe"}) {
            assertTrue(file, new File(folder, file).isFile());
        }
        // Every file is already in the folder, so a second download would fetch 0 bytes.
        assertEquals("already downloaded", 0, downloader.getDownloadSize(folder));
    }

    @Test
    public void entitlesOnlyTheProductsOfTheReleaseAskedFor() throws IOException {
        // Old is product 3, the only product of R1999a.
        assertEquals(3, ask("R1999a").getEntitledProducts()[0].getBitNumber());
        // A release no product has gives neither entitlements nor release data.
        final GetReleaseDataReturn none = ask("R2");
        assertEquals(0, none.getEntitledProducts().length + none.getReleaseData().length);
    }

    /**
     * Always asks for glnxa64; the platforms offered still come from the release.
     */
    private GetReleaseDataReturn ask(final String release) throws IOException {
        final GetReleaseDataRequest request = new GetReleaseDataRequest();
        request.setRelease(release);
        request.setArchitecture("glnxa64");
        return service.getReleaseData(request);
    }

    private static InstallConfiguration noConfiguration() {
        return (InstallConfiguration) Proxy.newProxyInstance(InstallConfiguration.class.getClassLoader(),
                new Class<?>[]{InstallConfiguration.class}, (proxy, method, args) -> {
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    private static String product(final int number, final String name, final String release, final String component) {
        return "<product number='" + number + "' name='" + name + "' version='1.0' release='" + release
                + "'><requiredComponent name='" + component + "'/></product>";
    }

    private static String component(final String name, final String platform) {
        return "<component name='" + name + "' version='1.0' platform='" + platform + "' archive='archives/" + name + '_'
                + platform + ".zip' size='100'/>";
    }

    /**
     * Arguments alternate entry name and content, so an odd count throws
     * ArrayIndexOutOfBoundsException. Content is written as ISO-8859-1, one byte per char.
     */
    private static byte[] zip(final String... entries) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Content is either bytes or a String written as ISO-8859-1. Parent folders are created so
     * names like archives/x.zip can be written.
     */
    private static void write(final File folder, final String name, final Object content) throws IOException {
        final File file = new File(folder, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content instanceof byte[] ? (byte[]) content : ((String) content).getBytes(StandardCharsets.ISO_8859_1));
    }
}
