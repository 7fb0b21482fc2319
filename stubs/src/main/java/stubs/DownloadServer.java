// Stand-in for the download service (getReleaseData at MW_DWS_SERVICE) and for the archive
// downloads it hands out: both are computed from a local release folder.
package stubs;

import com.mathworks.instutil.Arch;
import com.mathworks.internal.dws.client.EntitledProduct;
import com.mathworks.internal.dws.client.GetReleaseDataRequest;
import com.mathworks.internal.dws.client.GetReleaseDataReturn;
import com.mathworks.internal.dws.client.MWMessage;
import com.mathworks.internal.dws.client.ReleaseData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * HTTP on 127.0.0.1; args[0] is the port (0 = any free one), which is printed, args[1] the release
 * folder. Its top holds definition files (*.xml), product archives (zips holding definitions) and
 * installer archives (zips holding no .xml, named with a platform part: installer_glnxa64.zip);
 * component archives lie at the definitions' archive paths, in the folder or in a product archive.
 * <ul>
 * <li>POST (any path), getReleaseData: result 0, no messages; when the folder defines products of
 * the release asked for, they are the entitled products, with one ReleaseData pointing back here.</li>
 * <li>GET /definitions.zip: every definition and an installerdata.xml of the installer archives.</li>
 * <li>GET /files/&lt;path&gt;: the folder's file, else that entry of a product archive.</li>
 * </ul>
 */
public final class DownloadServer {
    private static final String FILES = "/files/";

    private final HttpServer server;
    private final File folder;

    public DownloadServer(final int port, final File folder) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(final String[] args) throws IOException {
        System.out.println(new DownloadServer(Integer.parseInt(args[0]), new File(args[1])).getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                final GetReleaseDataRequest request = JAXB.unmarshal(
                        new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()), GetReleaseDataRequest.class);
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                JAXB.marshal(answer(request, "http://" + exchange.getRequestHeaders().getFirst("Host")), out);
                body = out.toByteArray();
            } else if ("/definitions.zip".equals(path)) {
                body = definitionsZip();
            } else if (path.startsWith(FILES)) {
                body = file(path.substring(FILES.length()));
            }
        } catch (DataBindingException | JDOMException | IOException | NumberFormatException e) {
            send(exchange, 400, String.valueOf(e).getBytes());
            return;
        }
        send(exchange, body == null ? 404 : 200, body == null ? ("No " + path).getBytes() : body);
    }

    private static void send(final HttpExchange exchange, final int status, final byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private GetReleaseDataReturn answer(final GetReleaseDataRequest request, final String base)
            throws IOException, JDOMException {
        final Release release = new Release();
        final List<EntitledProduct> entitled = new ArrayList<>();
        final Set<String> platforms = new TreeSet<>(release.installers.values());
        for (byte[] definition : release.definitions.values()) {
            final Element root = new SAXBuilder().build(new ByteArrayInputStream(definition)).getRootElement();
            final List<Element> elements = new ArrayList<>(Collections.singletonList(root));
            for (Object child : root.getChildren()) {
                elements.add((Element) child);
            }
            for (Element element : elements) {
                if ("component".equals(element.getName())) {
                    addPlatforms(platforms, element.getAttributeValue("platform", ""));
                } else if ("product".equals(element.getName())
                        && element.getAttributeValue("release", "").equalsIgnoreCase(request.getRelease())) {
                    final EntitledProduct product = new EntitledProduct();
                    product.setBitNumber(Integer.parseInt(element.getAttributeValue("number")));
                    product.setVersion(element.getAttributeValue("version"));
                    entitled.add(product);
                    addPlatforms(platforms, element.getAttributeValue("platforms", ""));
                }
            }
        }
        final List<String> installerUrls = new ArrayList<>();
        for (String name : release.installers.keySet()) {
            installerUrls.add(base + FILES + name);
        }
        final EntitledProduct[] products = entitled.toArray(new EntitledProduct[0]);
        final GetReleaseDataReturn answer = new GetReleaseDataReturn();
        answer.setMessages(new MWMessage[0]);
        answer.setEntitledProducts(products);
        answer.setReleaseData(products.length == 0 ? new ReleaseData[0] : new ReleaseData[]{new ReleaseData(
                request.getRelease(), platforms.toArray(new String[0]), products, base + "/definitions.zip",
                base + FILES, installerUrls.toArray(new String[0]))});
        return answer;
    }

    private static void addPlatforms(final Set<String> platforms, final String names) {
        for (String name : names.split("[\\s,]+")) {
            if (platformOf(name) != null) {
                platforms.add(name);
            }
        }
    }

    /**
     * The arch string among the name's parts (split at '_', '-' and '.'), or null.
     */
    private static String platformOf(final String name) {
        final List<String> parts = Arrays.asList(name.split("[_.-]"));
        for (Arch arch : Arch.values()) {
            if (parts.contains(arch.getArchString())) {
                return arch.getArchString();
            }
        }
        return null;
    }

    private byte[] definitionsZip() throws IOException {
        final Release release = new Release();
        final Element installerData = new Element("installerdata");
        for (Map.Entry<String, String> installer : release.installers.entrySet()) {
            final File file = new File(folder, installer.getKey());
            long unpacked = 0;
            try (ZipFile zip = new ZipFile(file)) {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    unpacked += entry.getSize();
                }
            }
            installerData.addContent(new Element("installer").setAttribute("name", installer.getKey())
                    .setAttribute("platform", installer.getValue()).setAttribute("size", String.valueOf(file.length()))
                    .setAttribute("unpackedSize", String.valueOf(unpacked)));
        }
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> definition : release.definitions.entrySet()) {
                zip.putNextEntry(new ZipEntry(definition.getKey()));
                zip.write(definition.getValue());
            }
            zip.putNextEntry(new ZipEntry("installerdata.xml"));
            new XMLOutputter().output(new Document(installerData), zip);
        }
        return bytes.toByteArray();
    }

    private byte[] file(final String path) throws IOException {
        final File file = new File(folder, path).getCanonicalFile();
        if (!file.toPath().startsWith(folder.toPath())) {
            return null;
        }
        if (file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        for (File archive : new Release().productArchives) {
            try (ZipFile zip = new ZipFile(archive)) {
                final ZipEntry entry = zip.getEntry(path);
                if (entry != null) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        return in.readAllBytes();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The folder's top as read now: definitions by entry name (a product archive's as
     * "archive.zip/entry.xml"), product archives, installer archives with their platform.
     */
    private final class Release {
        final Map<String, byte[]> definitions = new LinkedHashMap<>();
        final List<File> productArchives = new ArrayList<>();
        final Map<String, String> installers = new LinkedHashMap<>();

        Release() throws IOException {
            final File[] files = folder.listFiles();
            Arrays.sort(files);
            for (File file : files) {
                final String name = file.getName();
                if (name.startsWith(".") || !file.isFile()) {
                    continue;
                }
                if (name.endsWith(".xml") && !name.contains("installerdata")) {
                    definitions.put(name, Files.readAllBytes(file.toPath()));
                } else if (name.endsWith(".zip")) {
                    readArchive(file);
                }
            }
        }

        private void readArchive(final File file) throws IOException {
            boolean product = false;
            try (ZipFile zip = new ZipFile(file)) {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    if (entry.getName().endsWith(".xml")) {
                        product = true;
                        try (InputStream in = zip.getInputStream(entry)) {
                            definitions.put(file.getName() + '/' + entry.getName(), in.readAllBytes());
                        }
                    }
                }
            }
            if (product) {
                productArchives.add(file);
            } else if (platformOf(file.getName()) != null) {
                installers.put(file.getName(), platformOf(file.getName()));
            }
        }
    }
}
