package com.mathworks.professionalinstaller;

import static com.mathworks.professionalinstaller.LauncherTest.click;
import static com.mathworks.professionalinstaller.LauncherTest.find;
import static com.mathworks.professionalinstaller.LauncherTest.type;
import static com.mathworks.wizard.resources.WizardComponentName.CANCEL_BUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.OK_BUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.PROXY_PASSWORD_TEXT;
import static com.mathworks.wizard.resources.WizardComponentName.PROXY_PORT_TEXT;
import static com.mathworks.wizard.resources.WizardComponentName.PROXY_SERVER_TEXT;
import static com.mathworks.wizard.resources.WizardComponentName.PROXY_USER_TEXT;
import static com.mathworks.wizard.resources.WizardComponentName.WELCOME_ADVANCED_BUTTON;
import static com.mathworks.wizard.resources.WizardComponentName.YES_BUTTON;
import static org.junit.Assert.assertEquals;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.mathworks.installwizard.workflow.v2.InstallWorkflowFactory;
import com.mathworks.mlwebservices.webproxy.ProxyOptionsConfigurator;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.wizard.Workflow;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.axis2.client.Options;
import org.apache.axis2.kernel.http.HTTPConstants;
import org.apache.axis2.transport.http.HttpTransportProperties.ProxyProperties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.ActivationServer;

/**
 * The proxy arguments, then the welcome panel's proxy dialog, set the proxy of the run's web-service clients.
 */
public class ProxyDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theValuesGivenInTheProxyDialogReachTheWebServiceClients() throws Exception {
        final HttpServer server = ActivationServer.start(0);
        // The provider stores the configuration during the launch, and the test reads it
        // afterwards.
        final AtomicReference<ProxyConfiguration> clientsProxy = new AtomicReference<>();
        try {
            final Launcher launcher = LauncherTest.launch(tmp, new AbstractModule() {
                @Provides
                Workflow provideWorkflow(final InstallWorkflowFactory factory, final File logFile, final ProxyConfiguration proxy) {
                    // The object is kept rather than copied. The check after OK expects the
                    // dialog's values to show up in this same object.
                    clientsProxy.set(proxy);
                    return factory.createInitialWorkflow(logFile);
                }
            }, "-aws", "http://127.0.0.1:" + server.getAddress().getPort() + "/activation", "-proxyHost", "start.example.com",
                    "-proxyPort", "8080");
            click(WELCOME_ADVANCED_BUTTON);
            // Before the dialog is used, the configuration holds the -proxyHost and -proxyPort
            // values.
            assertEquals("start.example.com:8080", clientsProxy.get().getProxyHost() + ":" + clientsProxy.get().getProxyPort());
            type(PROXY_SERVER_TEXT, "proxy.example.com");
            type(PROXY_PORT_TEXT, "3128");
            type(PROXY_USER_TEXT, "ann");
            type(PROXY_PASSWORD_TEXT, "pw");
            // OK checks the connection to the activation service (here on this machine, so direct).
            click(OK_BUTTON);
            final Options options = new Options();
            // The URL names a host that is not this machine, so the proxy applies, unlike the
            // local check made on OK.
            new ProxyOptionsConfigurator(clientsProxy.get(), "http://services.example.com/activation").configureOptions(options);
            final ProxyProperties proxy = (ProxyProperties) options.getProperty(HTTPConstants.PROXY);
            // Host, port, user and password are compared as one string: "proxy.example.com:3128
            // ann pw".
            assertEquals("proxy.example.com:3128 ann pw", proxy.getProxyHostName() + ":" + proxy.getProxyPort() + " "
                    + proxy.getUserName() + " " + proxy.getPassWord());
            click(CANCEL_BUTTON);
            click(YES_BUTTON);
            assertEquals(-1, launcher.waitForExitCode());
        } finally {
            server.stop(0);
        }
    }
}
