// Stand-in for the usage-data service (uploads to MW_UDC, pings to MW_UDC_PING): answers pings and
// keeps every upload it receives.
package stubs;

import com.mathworks.webservices.udc.model.Events;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.bind.JAXB;
import javax.xml.bind.DataBindingException;

/**
 * HTTP on 127.0.0.1; args[0] is the port (0 = any free one), which is printed, args[1] the file
 * each upload is appended to. A GET is a ping, counted and printed; a POST must be an events XML,
 * answered with the number of events it holds, or 400.
 */
public final class UsageDataServer {

    private final HttpServer server;
    private final Path log;
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    private final AtomicInteger pings = new AtomicInteger();

    public UsageDataServer(final int port, final Path log) throws IOException {
        this.log = log;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(final String[] args) throws IOException {
        System.out.println(new UsageDataServer(Integer.parseInt(args[0]), Paths.get(args[1])).getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The bodies received so far, in order. */
    public List<String> getUploads() {
        return uploads;
    }

    /** The number of pings received so far. */
    public int getPings() {
        return pings.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        String answer = "ok";
        if ("GET".equals(exchange.getRequestMethod())) {
            System.out.println("ping " + pings.incrementAndGet() + ": " + exchange.getRequestURI());
        } else if ("POST".equals(exchange.getRequestMethod())) {
            try {
                final int count = JAXB.unmarshal(new ByteArrayInputStream(body), Events.class).getEvent().size();
                final String upload = new String(body, StandardCharsets.UTF_8);
                if (log != null) {
                    Files.writeString(log, upload + System.lineSeparator(), StandardCharsets.UTF_8,
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                uploads.add(upload);
                answer = "received " + count + " events";
            } catch (DataBindingException e) {
                status = 400;
                answer = "not an events document: " + e.getCause();
            }
        }
        final byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
