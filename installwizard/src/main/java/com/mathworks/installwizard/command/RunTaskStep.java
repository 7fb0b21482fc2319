package com.mathworks.installwizard.command;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.model.BackgroundTask;

import java.util.concurrent.Callable;
import javax.swing.SwingWorker;

/**
 * Shows the status panel of a task and runs the task off the event thread. When it succeeds the
 * wizard moves on; when it fails (it has told the user why) the wizard goes back to the panel
 * before the status panel. Going back passes through.
 */
final class RunTaskStep implements Step {
    private final Step statusStep;
    private final Callable<Boolean> task;

    /**
     * @param task a BackgroundTask that is also a Callable&lt;Boolean&gt;, the work itself
     */
    @SuppressWarnings("unchecked")
    RunTaskStep(final Step statusStep, final BackgroundTask task) {
        this.statusStep = statusStep;
        // A task that is not a Callable fails here at construction. A non-Boolean result fails
        // later, inside the worker.
        this.task = (Callable<Boolean>) task;
    }

    @Override
    public void forwardVisitStep(final StepCallback callback) {
        // The status panel is shown first. The callback is used again only when the task ends.
        statusStep.forwardVisitStep(callback);
        new SwingWorker<Boolean, Void>() {
            @Override
            protected Boolean doInBackground() throws Exception {
                // Runs off the event thread. done() runs on the event thread.
                return task.call();
            }

            @Override
            protected void done() {
                boolean succeeded;
                try {
                    // A thrown task exception, or a null result unboxed inside the try, counts as
                    // failure.
                    succeeded = get();
                } catch (Exception e) {
                    succeeded = false;
                }
                if (succeeded) {
                    callback.stepForward();
                } else {
                    // Failure goes back past the status panel to the panel before it.
                    callback.stepBack();
                }
            }
        }.execute();
    }

    @Override
    public void reverseVisitStep(final StepCallback callback) {
        callback.stepBack();
    }
}
