package com.mathworks.wizard.ui.components;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

/**
 * Binds the Swing component factory.
 */
public final class ComponentsModule extends AbstractModule {
    @Override
    protected void configure() {
        // One factory instance is shared by every injection in the injector.
        bind(SwingComponentFactory.class).to(SwingComponentFactoryImpl.class).in(Singleton.class);
    }
}
