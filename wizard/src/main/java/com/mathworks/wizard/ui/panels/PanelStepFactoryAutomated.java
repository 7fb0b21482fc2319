/*
 * Wraps another PanelStepFactory for automated panel runs. For the overloads without a task, it
 * wraps the PanelUI in PanelUIAutomated and the resulting Step in PanelStepAutomated, and both
 * share the one PanelTimer. The task-based overloads pass straight through to the wrapped factory
 * without any decoration.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.resources.WizardResourceKeys;

/**
 * Factory to decorate panel UIs and Steps for panel automation mode.
 * 
 */
final class PanelStepFactoryAutomated implements PanelStepFactory {
    
    private final PanelStepFactory defaultPanelStepFactory;
    private final PanelTimer timer;
    
    PanelStepFactoryAutomated(final PanelStepFactory defPnlStepFactory, final PanelTimer timer) {
        this.defaultPanelStepFactory = defPnlStepFactory;
        this.timer = timer;
    }

    @Override
    public Step createPanelStep(final PanelUI pnlUI) {
        
        final PanelUI pnlUIAutomated = new PanelUIAutomated(pnlUI, timer);
        final Step pnlStep = defaultPanelStepFactory.createPanelStep(pnlUIAutomated);
        return new PanelStepAutomated(pnlStep, timer);
    }

    @Override
    public Step createPanelStep(final PanelUI pnlUI, final String helpPath) {
        return createPanelStep(pnlUI, helpPath, true);
    }

    @Override
    public Step createPanelStep(final PanelUI pnlUI, final String helpPath, final boolean showFooterImage) {
        // The UI is decorated before the inner factory builds the step, so the inner step holds
        // the automated UI, and PanelStepAutomated then wraps that step.
        final PanelUI pnlUIAutomated = new PanelUIAutomated(pnlUI, timer);
        final Step pnlStep = defaultPanelStepFactory.createPanelStep(pnlUIAutomated, helpPath, showFooterImage);
        return new PanelStepAutomated(pnlStep, timer);
    }

    @Override
    public Step createPanelStep(final PanelUI pnlUI, final BackgroundTask task) {
        return createPanelStep(pnlUI, task, true);
    }
    
    @Override
    public Step createPanelStep(final PanelUI pnlUI, final BackgroundTask task, final boolean showFooterImage) {
        // Status steps are delegated undecorated, so they get neither PanelUIAutomated nor the
        // timer.
        return defaultPanelStepFactory.createPanelStep(pnlUI, task, showFooterImage);
    }
    
    @Override
    public Step createPanelStep(final PanelUI pnlUI, final BackgroundTask task, final boolean showFooterImage, final WizardResourceKeys cancelTextKey) {
        return defaultPanelStepFactory.createPanelStep(pnlUI, task, showFooterImage, cancelTextKey);
    }
}
