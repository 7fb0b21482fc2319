// Stand-in for the entitled-products service (POST <endpoint>/authorization-profile). That service
// is a licence server, so this one refuses every request with the service's error answer.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * HTTP on 127.0.0.1; args[0] is the port (0 = any free one), which is printed. An authorization
 * profile request gets 403 and an ErrorResponse naming the release asked for; anything else 404.
 */
public final class EntitledProductsServer {

    private EntitledProductsServer() {
    }

    public static void main(final String[] args) throws IOException {
        System.out.println(start(Integer.parseInt(args[0])).getAddress().getPort());
    }

    public static HttpServer start(final int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", EntitledProductsServer::refuse);
        server.start();
        return server;
    }

    private static void refuse(final HttpExchange exchange) throws IOException {
        final String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        final boolean profile = "POST".equals(exchange.getRequestMethod())
                && exchange.getRequestURI().getPath().endsWith("/authorization-profile");
        final String message = profile
                ? "No authorization profile is granted for release " + formValue(form, "release") + "."
                : "Unknown operation " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + ".";
        final String body = "<ErrorResponse><requestId>" + UUID.randomUUID() + "</requestId><errors><error><code>"
                + (profile ? "AUTHORIZATION_DENIED" : "NOT_FOUND") + "</code><message>" + escape(message)
                + "</message></error></errors></ErrorResponse>";
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
        exchange.sendResponseHeaders(profile ? 403 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String formValue(final String form, final String name) {
        for (final String pair : form.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "(none)";
    }

    private static String escape(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
