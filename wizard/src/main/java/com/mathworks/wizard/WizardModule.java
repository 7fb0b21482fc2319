package com.mathworks.wizard;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.internal.mwaws.client.v6.ActivationService;
import com.mathworks.net.transport.MWTransportClientProperties;
import com.mathworks.wizard.ui.UIModule;
import com.mathworks.wizard.ui.components.ComponentsModule;
import com.mathworks.wizard.ui.help.HelpModule;
import com.mathworks.wizard.ui.navigation.NavigationModule;
import com.mathworks.wizard.ui.panels.PanelsModule;
import com.mathworks.wizard.worker.WorkerFactory;
import com.mathworks.wizard.worker.WorkerFactoryImpl;

import java.util.Properties;
import java.util.ResourceBundle;

/**
 * The wizard's own bindings for one run with the given arguments: -mode automated picks the
 * automated UI and steps (Next is pressed after automatedModeTimeout milliseconds, 1000 by
 * default), and -standalone makes the exit end the process with the exit code.
 */
public final class WizardModule extends AbstractModule {
    private static final String AUTOMATED = "automated";
    private static final String DEFAULT_TIMEOUT = "1000";

    private final Properties properties;
    private final AppLogger logger;

    public WizardModule(final Properties properties, final AppLogger logger) {
        this.properties = properties;
        this.logger = logger;
    }

    @Override
    protected void configure() {
        // Any case of "automated" counts. A missing or other mode means the interactive UI.
        final boolean automated = AUTOMATED.equalsIgnoreCase(PropertyKey.MODE.getProperty(properties));
        // Only "true", in any case, counts. A bare -standalone flag is parsed as "true".
        final boolean standalone = Boolean.parseBoolean(PropertyKey.STANDALONE.getProperty(properties));
        bind(Properties.class).toInstance(properties);
        bind(AppLogger.class).toInstance(logger);
        // Outside standalone mode the process keeps running, and the status reaches the caller
        // through waitFor.
        bind(ExitStrategy.class).toInstance(standalone ? status -> System.exit(status.getExitCode()) : status -> {
            // The caller learns the status from ExitHandler.waitFor.
        });
        // Must be a singleton, or waitFor could block on an instance that exit never reaches.
        bind(ExitHandler.class).to(BlockingExitHandler.class).in(Singleton.class);
        bind(ExceptionHandler.class).to(ExceptionHandlerImpl.class);
        // Built with no base names, so only RES_Wizard and RES_Wizard_notranslation are searched.
        bind(ResourceRetriever.class).toInstance(new ResourceRetrieverImpl());
        // This bundle uses the JVM default locale, and getString on it throws for an unknown key.
        bind(ResourceBundle.class).toInstance(ResourceBundle.getBundle("com.mathworks.wizard.resources.RES_Wizard"));
        bind(ActivationService.class).to(ActivationServiceProxy.class);
        bind(WorkerFactory.class).to(WorkerFactoryImpl.class);
        install(new UIModule(automated));
        install(new ComponentsModule());
        install(new HelpModule());
        install(new NavigationModule());
        // The timeout is parsed even in interactive mode, so a non-numeric value makes building
        // the injector fail.
        install(new PanelsModule(automated, Integer.parseInt(PropertyKey.AUTOMATED_TIMEOUT.getProperty(properties, DEFAULT_TIMEOUT))));
    }

    /**
     * The proxy settings of the run start from the proxy arguments; the proxy dialog changes them.
     */
    @Provides
    @Singleton
    MWTransportClientProperties provideTransportClientProperties() {
        // One instance per injector, so the proxy dialog's changes are seen by everyone who
        // injects it.
        return createTransportClientProperties(properties);
    }

    /**
     * The proxy settings that the proxy arguments give.
     */
    public static MWTransportClientProperties createTransportClientProperties(final Properties properties) {
        final MWTransportClientProperties transport = new MWTransportClientProperties();
        // A missing argument passes null to the setter. The port stays text here.
        transport.setProxyHost(properties.getProperty(PropertyKey.PROXY_HOST.get()));
        transport.setProxyPort(properties.getProperty(PropertyKey.PROXY_PORT.get()));
        transport.setProxyUser(properties.getProperty(PropertyKey.PROXY_USER.get()));
        transport.setProxyPassword(properties.getProperty(PropertyKey.PROXY_PASSWORD.get()));
        return transport;
    }
}
