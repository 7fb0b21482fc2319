package com.mathworks.wizard.ui.panels;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;

/**
 * Binds the panel step builders; in automated mode the steps press Next after delayMillis.
 */
public final class PanelsModule extends AbstractModule {
    private final boolean automated;
    private final int delayMillis;

    public PanelsModule(final boolean automated, final int delayMillis) {
        this.automated = automated;
        this.delayMillis = delayMillis;
    }

    @Override
    protected void configure() {
        bind(PanelStepBuilder.class).to(PanelStepBuilderImpl.class);
        bind(PanelBuilder.class).to(PanelBuilderImpl.class);
        bind(ProxyConfigurator.class).to(ProxyConfiguratorImpl.class);
    }

    @Provides
    @Singleton
    PanelStepFactory providePanelStepFactory(final PanelStepFactoryImpl factory) {
        // Because of @Singleton, one factory and therefore one timer serve the whole injector.
        // delayMillis is not used when automation is off.
        return automated ? new PanelStepFactoryAutomated(factory, new PanelTimer(delayMillis)) : factory;
    }
}
