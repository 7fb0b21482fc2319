package com.mathworks.wizard.ui;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Names;

import javax.swing.JFrame;

/**
 * Binds the wizard window: the Swing UI, or in automated mode the automated UI over it.
 */
public final class UIModule extends AbstractModule {
    private final boolean automated;

    public UIModule(final boolean automated) {
        this.automated = automated;
    }

    @Override
    protected void configure() {
        if (automated) {
            bind(WizardUI.class).to(WizardUIAutomated.class).in(Singleton.class);
            // The decorator reaches the Swing UI through this name, while unannotated WizardUI
            // gets the decorator.
            bind(WizardUI.class).annotatedWith(Names.named("BaseWizardUI")).to(WizardUIImpl.class).in(Singleton.class);
        } else {
            bind(WizardUI.class).to(WizardUIImpl.class).in(Singleton.class);
        }
    }

    @Provides
    @Singleton
    JFrame provideFrame() {
        // One frame per injector, shared by every class that asks for a JFrame.
        return new JFrame();
    }
}
