package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.resources.WizardResourceKeys;

/**
 * Interface for a factory to create panel Steps.
 * 
 */
interface PanelStepFactory {

    /**
     * Creates a panel step controlled by the navigation panel.
     * 
     * @param pnlUI PanelUI to include in the Step
     * @return the new Step
     */
    Step createPanelStep(PanelUI pnlUI);

    /**
     * Creates a panel step controlled by the navigation panel.
     * 
     * @param pnlUI PanelUI to include in the Step
     * @param helpPath the path to the help topic to add
     * @return the new Step
     */
    Step createPanelStep(PanelUI pnlUI, String helpPath);

    /**
     * Creates a panel step controlled by the navigation panel.
     * 
     * @param pnlUI PanelUI to include in the Step
     * @param helpPath the path to the help topic to add
     * @param showFooterImage whether or not the Step shows the footer image
     *                        in the navigation panel
     * @return the new Step
     */
    Step createPanelStep(PanelUI pnlUI, String helpPath, boolean showFooterImage);

    /**
     * Creates a panel step controlled by a listener.
     * 
     * @param pnlUI PanelUI to include in the Step
     * @param task the task to include in the Step
     * @return the new Step
     */
    Step createPanelStep(PanelUI pnlUI, BackgroundTask task);

    /**
     * Creates a panel step controlled by a listener.
     * 
     * @param pnlUI PanelUI to include in the Step
     * @param task the task to include in the Step
     * @param showFooterImage flag passed on to the created Step
     * @return the new Step
     */
    Step createPanelStep(PanelUI pnlUI, BackgroundTask task, boolean showFooterImage);
    
    /**
     * Creates a panel step controlled by a listener.
     * 
     * @param pnlUI PanelUI to include in the Step
     * @param task the task to include in the Step
     * @param showFooterImage flag passed on to the created Step
     * @param cancelTextKey the key of the text to show on the cancel button
     * @return the new Step
     */
    Step createPanelStep(PanelUI pnlUI, BackgroundTask task, boolean showFooterImage, WizardResourceKeys cancelTextKey);
}
