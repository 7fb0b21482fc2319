/*
 * Guice module that binds the input file strategy to the platform-aware unified strategy.
 */
package com.mathworks.install.input;

import com.google.inject.AbstractModule;

public final class UnifiedInputModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(InstallationInputFileStrategy.class).to(UnifiedInstallationInputFileStrategy.class);

    }
}
