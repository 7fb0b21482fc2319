package com.mathworks.wizard.ui.help;

import com.google.inject.AbstractModule;

/**
 * Binds Help.
 */
public final class HelpModule extends AbstractModule {
    @Override
    protected void configure() {
        // Not scoped: each injection gets a new HelpImpl.
        bind(Help.class).to(HelpImpl.class);
    }
}
