/*
 * Runs a task as a wizard step, logging its progress message and showing a cancellable busy cursor
 * while it runs. Of its two package-private methods, preSubmitTask logs and shows the cursor and
 * postWaitForTaskToFinish hides it. Going back only steps back.
 */
package com.mathworks.wizard.command;

import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.worker.WorkerFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class ServiceTaskStep extends AbstractTaskStep {
    private final WizardUI wizardUI;
    private final String title;
    private final String progressMsg;
    private final AppLogger appLogger;

    public ServiceTaskStep(Callable<Boolean> callable, WorkerFactory factory, WizardUI wizardUI, String title, String progressMsg, AppLogger appLogger) {
        super(callable, factory);
        this.wizardUI = wizardUI;
        this.title = title;
        this.progressMsg = progressMsg;
        this.appLogger = appLogger;
    }

    void postWaitForTaskToFinish() {
        this.wizardUI.hideBusyCursor();
    }

    void preSubmitTask(StepCallback callback, final Future<Boolean> future) {
        appLogger.logMsg(progressMsg);
        // The cursor's cancel command calls cancel(true) on the future passed in, so a task
        // already running may be interrupted. The future is declared final so that the anonymous
        // Command can capture it.
        this.wizardUI.showBusyCursor(new Command() {
            public void execute() {
                future.cancel(true);
            }
        });
    }

    public void reverseVisitStep(StepCallback callback) {
        callback.stepBack();
    }
}
