package com.mathworks.installwizard.workflow.v2;

import com.mathworks.wizard.Workflow;

import java.io.File;

/**
 * Creates the workflow the installer starts with.
 */
public interface InstallWorkflowFactory {
    /**
     * The given log file is carried down to the workflows that follow the first one.
     */
    Workflow createInitialWorkflow(File dispatcherLogFile);
}
