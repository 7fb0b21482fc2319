package com.mathworks.installwizard;

import com.google.inject.AbstractModule;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.command.InstallCommandStepFactoryImpl;

/**
 * Binding of the installer's steps.
 */
public final class InstallWizardModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(InstallCommandStepFactory.class).to(InstallCommandStepFactoryImpl.class);
    }
}
