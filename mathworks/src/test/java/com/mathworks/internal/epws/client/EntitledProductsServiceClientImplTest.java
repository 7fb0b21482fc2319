package com.mathworks.internal.epws.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mathworks.internal.epws.client.model.AuthorizationComponent;
import com.mathworks.internal.epws.client.model.GetAuthorizationProfileResponse;
import com.mathworks.webservices.ClientConfiguration;
import com.mathworks.webservices.MathWorksServiceException;
import com.mathworks.webservices.ServiceUnavailableException;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Each test starts a real HTTP server on the loopback interface and points the client at it. This
 * checks the posted form and the status-to-exception mapping end to end.
 */
public class EntitledProductsServiceClientImplTest {

    private HttpServer server;

    /** Serves status and body; the body's %s is replaced with the form the client posted. */
    private EntitledProductsServiceClient serve(final int status, final String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the endpoint.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/epws/authorization-profile", exchange -> {
            final String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The posted form is echoed as the requestId. Its '&' separators would not be valid
            // XML text, so they become ';'.
            final byte[] bytes = String.format(body, form.replace("&", ";")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        final ClientConfiguration config = new ClientConfiguration();
        // The client appends /authorization-profile to this endpoint, which is why the context
        // path above starts with /epws.
        config.setEndpoint("http://127.0.0.1:" + server.getAddress().getPort() + "/epws");
        return new EntitledProductsServiceClientImpl(config);
    }

    private static GetAuthorizationProfileRequest request() {
        final GetAuthorizationProfileRequest request = new GetAuthorizationProfileRequest();
        request.setToken("tok");
        request.setRelease("R1");
        request.setContexts(Arrays.asList(AuthorizationContext.DESKTOP, AuthorizationContext.MOTW));
        return request;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void profileIsParsed() throws Exception {
        final GetAuthorizationProfileResponse response = serve(200, "<GetAuthorizationProfileResponse>"
                + "<requestId>%s</requestId><AuthorizationProfile><components><component><context>DESKTOP</context>"
                + "<products><Product><flexname>Alpha</flexname><expirationDate>2030-01-01</expirationDate>"
                + "<licenseOption>Individual</licenseOption><licenseUse>Commercial</licenseUse></Product></products>"
                + "</component></components></AuthorizationProfile></GetAuthorizationProfileResponse>")
                .getAuthorizationProfile(request());
        // The fields arrive in this order, with one context field per entry, and the client adds
        // locale and clientString.
        assertEquals("token=tok;release=R1;context=DESKTOP;context=MOTW;locale=en;clientString=epws-client",
                response.getRequestId());
        final List<AuthorizationComponent> components = response.getProfile().getComponents();
        assertEquals("DESKTOP", components.get(0).getContext());
        assertEquals("Alpha", components.get(0).getProducts().get(0).getFlexname());
        assertEquals("2030-01-01", components.get(0).getProducts().get(0).getExpirationDate());
    }

    @Test
    public void refusalBecomesServiceException() throws Exception {
        try {
            serve(403, "<ErrorResponse><requestId>r-1</requestId><errors><error><code>AUTHORIZATION_DENIED</code>"
                    + "<message>refused</message></error></errors></ErrorResponse>").getAuthorizationProfile(request());
            fail();
        } catch (MathWorksServiceException e) {
            // The exact class is checked, so a 403 must not map to ServiceUnavailableException or
            // to any other subclass.
            assertEquals(MathWorksServiceException.class, e.getClass());
            assertEquals("refused", e.getMessage());
            assertEquals(MathWorksServiceException.class.getName() + ": refused (status 403, error AUTHORIZATION_DENIED,"
                    + " request r-1)", e.toString());
        }
    }

    @Test(expected = ServiceUnavailableException.class)
    public void unavailableServiceHasItsOwnException() throws Exception {
        serve(503, "<ErrorResponse><requestId>r-2</requestId><errors><error><code>DOWN</code>"
                + "<message>later</message></error></errors></ErrorResponse>").getAuthorizationProfile(request());
    }
}
