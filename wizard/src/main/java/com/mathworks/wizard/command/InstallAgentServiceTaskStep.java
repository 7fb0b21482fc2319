/*
 * Runs a boolean task as a wizard step only while the installer model holds no installer, and
 * otherwise passes straight through. On a forward visit a null model value leads to a
 * ServiceTaskStep built from the stored task, factory, UI, title, message and logger, which
 * receives the same callback. A non-null value calls stepForward at once. Going back always steps
 * back without running anything.
 */
package com.mathworks.wizard.command;

import com.mathworks.install.Installer;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.worker.WorkerFactory;

import java.util.concurrent.Callable;

public final class InstallAgentServiceTaskStep implements Step {
    private final WizardUI wizardUI;
    private final String title;
    private final String progressMessage;
    private final Callable<Boolean> task;
    private final WorkerFactory workerFactory;
    /**
     * The model is read on every forward visit, not at construction, so a value set later changes
     * whether the task runs.
     */
    private Model<Installer> installerModel ;
    private final AppLogger appLogger;
    public InstallAgentServiceTaskStep(Callable<Boolean> task, WorkerFactory workerFactory,
                                       WizardUI wizardUI, String title, String progressMessage,
                                       Model<Installer> installerModel, AppLogger appLogger) {
        this.wizardUI = wizardUI;
        this.title = title;
        this.progressMessage = progressMessage;
        this.task = task;
        this.workerFactory = workerFactory;
        this.installerModel = installerModel;
        this.appLogger = appLogger;
    }

    public final void forwardVisitStep(StepCallback callback) {
        boolean shouldRun = this.checkIfInnerTaskShouldRun();
        if (shouldRun) {
            // A fresh ServiceTaskStep is built on each visit and given the callback, so this path
            // never calls stepForward itself.
            new ServiceTaskStep(this.task, this.workerFactory, this.wizardUI, this.title, this.progressMessage,appLogger).forwardVisitStep(callback);
        } else {
            callback.stepForward();
        }

    }
    public void reverseVisitStep(StepCallback callback) {
        callback.stepBack();
    }
    private boolean checkIfInnerTaskShouldRun() {
        return this.installerModel.get() == null;
    }

}
