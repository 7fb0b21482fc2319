package com.mathworks.instutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.mathworks.net.transport.MWTransportClientProperties;
import com.mathworks.webproxy.ProxyConfiguration;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * 300 KiB of random bytes from a fixed seed, the same sequence on every run.
     */
    private final byte[] data = new byte[300 * 1024];
    private final AtomicReference<String> seen = new AtomicReference<>();
    private HttpServer server;
    private Injector injector;

    @Before
    public void startServer() throws Exception {
        new Random(7).nextBytes(data);
        // Port 0 takes any free port. Backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Keeps the request URI and proxy header of the last request, for the proxy test.
            seen.set(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Proxy-Authorization"));
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        });
        server.start();
        // A new injector each test, so proxy settings do not carry over.
        injector = Guice.createInjector();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/archive.zip";
    }

    @Test
    public void downloadsWholeFileAndReportsEveryByte() throws Exception {
        // Folder "a" does not exist yet, so the download must create it.
        final File file = new File(folder.getRoot(), "a/archive.zip");
        final AtomicLong bytes = new AtomicLong();
        // The observer is given byte counts, and returning true continues. The sum must equal the
        // file length.
        new Downloader().download(injector.getInstance(ProxyConfiguration.class), url(), file, b -> bytes.addAndGet(b) >= 0);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        assertEquals(data.length, bytes.get());
    }

    @Test
    public void observerCancelStopsAndRemovesFile() throws Exception {
        final File file = new File(folder.getRoot(), "archive.zip");
        try {
            // An observer that returns false cancels. The download throws InterruptedException and
            // must delete the partial file.
            new Downloader().download(injector.getInstance(ProxyConfiguration.class), url(), file, b -> false);
            fail("not cancelled");
        } catch (final InterruptedException expected) {
            assertFalse(file.exists());
        }
    }

    @Test
    public void goesThroughConfiguredProxy() throws Exception {
        final MWTransportClientProperties tcp = injector.getInstance(MWTransportClientProperties.class);
        tcp.setProxyHost("127.0.0.1");
        tcp.setProxyPort(Integer.toString(server.getAddress().getPort()));
        tcp.setProxyUser("u");
        tcp.setProxyPassword("p");
        final File file = new File(folder.getRoot(), "viaproxy.zip");
        // .invalid never resolves, so the file can only arrive through the local server acting as
        // proxy.
        new Downloader().download(injector.getInstance(ProxyConfiguration.class), "http://downloads.invalid/x.zip", file, b -> true);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        // The proxy sees the absolute URI and Basic credentials; "u:p" in Base64 is dTpw.
        assertEquals("http://downloads.invalid/x.zip Basic dTpw", seen.get());
    }
}
