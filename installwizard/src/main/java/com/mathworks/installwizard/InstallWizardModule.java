package com.mathworks.installwizard;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.command.InstallCommandStepFactoryImpl;
import com.mathworks.internal.dws.client.DownloadService;
import com.mathworks.internal.dws.client.DownloadServiceImpl;
import com.mathworks.mlwebservices.WSEndPoints;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.wizard.PropertyKey;

import java.util.Properties;

/**
 * Binding of the installer's steps.
 */
public final class InstallWizardModule extends AbstractModule {

    @Override
    protected void configure() {
        // Steps that ask for InstallCommandStepFactory get InstallCommandStepFactoryImpl from this
        // binding.
        bind(InstallCommandStepFactory.class).to(InstallCommandStepFactoryImpl.class);
    }

    /**
     * The download service at the dws argument, otherwise at its usual address.
     */
    @Provides
    static DownloadService provideDownloadService(final Properties properties, final ProxyConfiguration proxyConfiguration) {
        // An absent dws property falls back to the endpoint from WSEndPoints. The injected proxy
        // configuration is passed along with it.
        return new DownloadServiceImpl(PropertyKey.DWS.getProperty(properties, WSEndPoints.getDownloadWSEndPoint()),
                proxyConfiguration);
    }
}
