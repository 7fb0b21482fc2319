/*
 * Creates PanelStep instances, passing the same navigation button factory, navigation panel
 * builder, WizardUI container, exit handler, resources and logger into each one. The overloads
 * choose among PanelStep constructors: with or without a help path, and with or without a
 * BackgroundTask and cancel text key. Overloads without a footer flag pass true. Each step gets a
 * name from getName, formed from this class's toString plus a per-instance counter. The first name
 * is "class com.mathworks.wizard.ui.panels.PanelStepFactoryImpl1", the next ends in 2, and so on.
 */
package com.mathworks.wizard.ui.panels;

import com.google.inject.Inject;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ExitHandler;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.navigation.NavigationButtonFactory;
import com.mathworks.wizard.ui.navigation.NavigationPanelBuilder;

/**
 * Implementation of a factory to create panel Steps.
 * 
 */
final class PanelStepFactoryImpl implements PanelStepFactory {

    private final NavigationButtonFactory navButtonFactory;
    private final NavigationPanelBuilder navPanelBuilder;
    private final WizardUI container;
    private final ExitHandler exitHandler;
    private final ResourceRetriever resources;
    /**
     * Starts at 0 and is pre-incremented, so the first step's name ends in 1. It is only changed
     * inside the synchronized getName.
     */
    private int panelStepCount = 0;
    private AppLogger logger;
    
    @Inject
    PanelStepFactoryImpl(final NavigationButtonFactory navBtnFactory, final NavigationPanelBuilder navPnlBld,
            final WizardUI container, final ExitHandler exitHandler, final ResourceRetriever resources,
            final AppLogger logger) {
        this.navButtonFactory = navBtnFactory;
        this.navPanelBuilder = navPnlBld;
        this.container = container;
        this.exitHandler = exitHandler;
        this.resources = resources;
        this.logger = logger;
    }

    /**
     * This overload gives no help path and always shows the footer image.
     */
    @Override
    public Step createPanelStep(final PanelUI pnlUI) {
        final String panelStepName = getName();
        return new PanelStep(pnlUI, navButtonFactory, navPanelBuilder, container, panelStepName,
                exitHandler, resources, logger, true);
    }

    @Override
    public Step createPanelStep(final PanelUI pnlUI, final String helpPath) {
        return createPanelStep(pnlUI, helpPath, true);
    }

    @Override
    public Step createPanelStep(final PanelUI pnlUI, final String helpPath, final boolean showFooterImage) {
        final String panelStepName = getName();
        // The only overload that passes a help path to PanelStep. The overload above reaches it
        // with the footer set to true.
        return new PanelStep(pnlUI, navButtonFactory, navPanelBuilder, container, panelStepName,
                exitHandler, helpPath, resources, logger, showFooterImage);
    }

    @Override
    public Step createPanelStep(final PanelUI pnlUI, final BackgroundTask task) {
        return createPanelStep(pnlUI, task, true);
    }
    
    @Override
    public Step createPanelStep(final PanelUI pnlUI, final BackgroundTask task, final boolean showFooterImage) {
        final String panelStepName = getName();
        // The task-based constructor gets no help path, matching the status steps, which never
        // carry one.
        return new PanelStep(pnlUI, navButtonFactory, navPanelBuilder, container, panelStepName,
                exitHandler, resources, logger, showFooterImage, task);
    }
    
    @Override
    public Step createPanelStep(final PanelUI pnlUI, final BackgroundTask task, final boolean showFooterImage, final WizardResourceKeys cancelTextId) {
        final String panelStepName = getName();
        // Like the overload above, with the cancel text key passed as the last argument.
        return new PanelStep(pnlUI, navButtonFactory, navPanelBuilder, container, panelStepName,
                exitHandler, resources, logger, showFooterImage, task, cancelTextId);
    }

    /**
     * Synchronized so that steps created at the same time from different threads never share a
     * counter value. Class.toString adds the "class " prefix to the fully qualified name.
     */
    private synchronized String getName() {
        return getClass().toString() + String.valueOf(++panelStepCount);
    }
}
