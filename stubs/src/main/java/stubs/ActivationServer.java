// Stand-in for the activation web service (SOAP 1.1 over HTTP, the version 6 operations that the
// activation client sends). It is a licence server that grants nothing: "ping" answers, every
// other operation comes back refused, with a non-zero result and a message naming the operation.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class ActivationServer {
    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final int REFUSED = 1;

    private ActivationServer() {
    }

    /** args[0]: the port, 0 for any free one; prints the port it listens on. */
    public static void main(final String[] args) throws IOException {
        System.out.println(start(Integer.parseInt(args[0])).getAddress().getPort());
    }

    public static HttpServer start(final int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ActivationServer::handle);
        server.start();
        return server;
    }

    private static void handle(final HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = answer(operation(in));
        } catch (final Exception e) {
            status = 500;
            body = "<s:Fault><faultcode>s:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></s:Fault>";
        }
        final byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><s:Envelope xmlns:s=\"" + SOAP + "\"><s:Body>"
                + body + "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The first element inside the SOAP body: the operation. */
    private static Element operation(final InputStream in) throws Exception {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        final Node soapBody = factory.newDocumentBuilder().parse(in).getDocumentElement().getElementsByTagNameNS(SOAP, "Body").item(0);
        for (Node node = soapBody == null ? null : soapBody.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        throw new IllegalArgumentException("No operation in the request");
    }

    private static String answer(final Element operation) {
        final String name = operation.getLocalName();
        final String open = "<" + name + "Response xmlns=\"" + Objects.toString(operation.getNamespaceURI(), "") + "\">";
        final String close = "</" + name + "Response>";
        if ("ping".equals(name)) {
            return open + "<return>" + escape("Activation service stand-in answers " + operation.getTextContent().trim()) + "</return>" + close;
        }
        return open + "<result>" + REFUSED + "</result><messages><message><code>REFUSED</code><description>"
                + "The activation service stand-in refuses " + name + ": it grants no licence.</description></message></messages>" + close;
    }

    private static String escape(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
