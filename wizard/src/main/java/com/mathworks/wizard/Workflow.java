package com.mathworks.wizard;

import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.List;

/**
 * An ordered list of steps, and the workflow that follows them.
 */
public interface Workflow {
    /**
     * The steps, built once with the given builder when the runner first reaches this workflow.
     */
    List<Step> getSteps(PanelStepBuilder stepBuilder);

    /**
     * Asked after the last step has run, so that it can read what the steps set; null when
     * nothing follows.
     */
    Workflow getBranch();
}
