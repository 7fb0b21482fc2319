package com.mathworks.wizard.ui.navigation;

import com.google.inject.AbstractModule;

/**
 * Binds the navigation bar's button factory and builder.
 */
public final class NavigationModule extends AbstractModule {
    @Override
    protected void configure() {
        // Neither binding is scoped, so each injection gets its own builder and button factory.
        bind(NavigationButtonFactory.class).to(NavigationButtonFactoryImpl.class);
        bind(NavigationPanelBuilder.class).to(NavigationPanelBuilderImpl.class);
    }
}
