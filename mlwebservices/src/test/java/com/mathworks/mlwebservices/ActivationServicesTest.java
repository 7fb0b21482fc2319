package com.mathworks.mlwebservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.mathworks.internal.mwaws.client.v6.MWAMachineAttribute;
import com.mathworks.internal.mwaws.client.v6.MWAResponse;
import com.mathworks.internal.mwaws.client.v6.MWMessage;
import com.mathworks.net.transport.MWTransportClientProperties;
import com.mathworks.webproxy.ProxyConfiguration;
import com.sun.net.httpserver.HttpServer;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.ActivationServer;

/**
 * The activation and validation clients against the refusing activation service stand-in.
 */
public class ActivationServicesTest {
    private static final ProxyConfiguration NO_PROXY = Guice.createInjector().getInstance(ProxyConfiguration.class);
    private static HttpServer server;
    private static String endpoint;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes a free port; the endpoint is built from the address the server actually
        // bound.
        server = ActivationServer.start(0);
        endpoint = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/mwaws/v6";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void activationIsRefused() throws Exception {
        // Overriding the default endpoint points the client at the local server.
        final DefaultActivationService service = new DefaultActivationService("R1", "Linux", new Properties(), NO_PROXY) {
            @Override
            public String getDefaultEndpointURL() {
                return endpoint;
            }
        };
        connect(service);
        assertRefused(service.activateAnonymous(new MWAMachineAttribute[0], "12345-67890", "client", new String[]{"x"}, "user"), "activateAnon");
    }

    @Test
    public void deactivationIsRefused() throws Exception {
        final DefaultValidationService service = new DefaultValidationService("R1", NO_PROXY) {
            @Override
            public String getDefaultEndpointURL() {
                return endpoint;
            }
        };
        connect(service);
        assertRefused(service.deactivate("me@example.com", 0, new MWAMachineAttribute[0], "secret", "12345-67890"), "deactivate");
    }

    @Test
    public void unreachableServiceStaysDisconnected() throws Exception {
        // Starting and then stopping a server leaves a port with nothing listening, so binding
        // must fail.
        final HttpServer stopped = ActivationServer.start(0);
        stopped.stop(0);
        final DefaultValidationService service = new DefaultValidationService("R1", NO_PROXY) {
            @Override
            public String getDefaultEndpointURL() {
                return "http://" + stopped.getAddress().getAddress().getHostAddress() + ":" + stopped.getAddress().getPort() + "/";
            }
        };
        // connect() would assert success, so the binding is run here directly and only its end
        // state is checked.
        final WSSwingWorker binding = service.getBindingThread("test");
        binding.start();
        binding.join();
        assertFalse(service.isConnected());
    }

    @Test
    public void callsGoThroughTheConfiguredProxy() throws Exception {
        final Injector injector = Guice.createInjector();
        final MWTransportClientProperties proxySettings = injector.getInstance(MWTransportClientProperties.class);
        // The client asks for a host in the .invalid domain, which never resolves. A refused
        // answer can therefore only come through this proxy, the local server.
        proxySettings.setProxyHost(server.getAddress().getAddress().getHostAddress());
        proxySettings.setProxyPort(String.valueOf(server.getAddress().getPort()));
        final DefaultActivationService service = new DefaultActivationService("R1", "Linux", new Properties(), injector.getInstance(ProxyConfiguration.class)) {
            @Override
            public String getDefaultEndpointURL() {
                return "http://activation.services.invalid/mwaws/v6";
            }
        };
        connect(service);
        assertRefused(service.getEntitlements("token", "user"), "getAllEntitlementsByControllingProduct");
    }

    /**
     * Binding runs on its own thread; join waits for it to end before isConnected is read.
     */
    private static void connect(final Service service) throws InterruptedException {
        final WSSwingWorker binding = service.getBindingThread("ActivationServicesTest");
        binding.start();
        binding.join();
        assertTrue(service.isConnected());
    }

    /**
     * A non-zero result whose first message is REFUSED and names the operation called, e.g.
     * deactivate.
     */
    private static void assertRefused(final MWAResponse response, final String operation) {
        assertNotEquals(0, response.getResult());
        final MWMessage message = response.getMessages().getMessage()[0];
        assertEquals("REFUSED", message.getCode());
        assertTrue(message.getDescription(), message.getDescription().contains(operation));
    }
}
