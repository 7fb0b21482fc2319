package com.mathworks.wizard.workflow;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A workflow whose subclass adds its steps in construct, run once when the steps are first
 * asked for. By default nothing follows it.
 */
public abstract class AbstractBranchingWorkflow implements Workflow {
    private final List<Step> steps = new ArrayList<>();
    /**
     * Makes construct run once even if getSteps is called again; later builders are ignored.
     */
    private boolean constructed;

    protected abstract void construct(PanelStepBuilder stepBuilder);

    protected void addStep(final Step step) {
        steps.add(step);
    }

    @Override
    public List<Step> getSteps(final PanelStepBuilder stepBuilder) {
        if (!constructed) {
            constructed = true;
            construct(stepBuilder);
        }
        // A read-only view of the same list, so steps added after this call still show through it.
        return Collections.unmodifiableList(steps);
    }

    @Override
    public Workflow getBranch() {
        // Null means no branch follows.
        return null;
    }
}
