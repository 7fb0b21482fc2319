/*
 * Binds the usage data collector for the installer's injector. The collector is bound as a
 * singleton so that every component adds to one shared set of data, the UDC client is a single
 * instance created while the module is being configured, and the resource retriever comes from one
 * static object built on a fixed resource bundle. Launcher installs this module as an override of
 * the base modules.
 */
package com.mathworks.professionalinstaller.udc;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.Singleton;
import com.mathworks.install.udc.UdcResourceRetriever;
import com.mathworks.install.udc.UdcResourceRetrieverImpl;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.webservices.udc.client.UDCClient;

public class InstallerUsageDataCollectorModule extends AbstractModule {
    /**
     * Created when the class loads and shared by every injector that uses this module; it supplies
     * the resource text for each key.
     */
    private static final UdcResourceRetriever resourceRetriever = new UdcResourceRetrieverImpl("com.mathworks.professionalinstaller.resources.RES_Udc_Keys_professional_notranslation");

    @Override
    protected void configure() {
        // Singleton scope gives every injection point the same collector, so data added anywhere
        // ends up in one transmission.
        bind(UsageDataCollector.class).to(InstallerUsageDataCollectorImpl.class).in(Scopes.SINGLETON);
        // The client is created when configure runs, not when it is first injected.
        final UDCClient udcClient = InstallerUDCClientFactory.createClient();
        // Every injection gets this same client object, which is also the one ping reconfigures.
        bind(UDCClient.class).toInstance(udcClient);
    }

    @Provides
    @Singleton
    static UdcResourceRetriever provideResourceRetriever() {
        return resourceRetriever;
    }
}
