/*
 * Runs a task as a wizard step behind a titled progress display instead of a busy cursor, and
 * writes no log message. preSubmitTask opens the display with the title and message and ties its
 * cancel action to the task's future. postWaitForTaskToFinish closes the display.
 */
package com.mathworks.wizard.command;

import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.worker.WorkerFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class ServiceTaskStepForArchives extends AbstractTaskStep {
    private final WizardUI wizardUI;
    private final String title;
    private final String progressMsg;

    public ServiceTaskStepForArchives(Callable<Boolean> callable, WorkerFactory factory, WizardUI wizardUI, String title, String progressMsg) {
        super(callable, factory);
        this.wizardUI = wizardUI;
        this.title = title;
        this.progressMsg = progressMsg;
    }

    void postWaitForTaskToFinish() {
        this.wizardUI.hideProgress();
    }

    void preSubmitTask(StepCallback callback, final Future<Boolean> future) {
        // Here cancel(true) lets a cancel from the progress display interrupt a task that is
        // already running.
        this.wizardUI.showProgress(this.title, this.progressMsg, new Command() {
            public void execute() {
                future.cancel(true);
            }
        });
    }

    public void reverseVisitStep(StepCallback callback) {
        callback.stepBack();
    }
}
