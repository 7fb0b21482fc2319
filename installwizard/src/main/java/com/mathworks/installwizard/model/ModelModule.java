package com.mathworks.installwizard.model;

import com.google.inject.AbstractModule;

/**
 * Binding of the installer's models.
 */
public final class ModelModule extends AbstractModule {

    @Override
    protected void configure() {
        // Unscoped, so each injection builds a new InstallModelFactoryImpl.
        bind(InstallModelFactory.class).to(InstallModelFactoryImpl.class);
    }
}
