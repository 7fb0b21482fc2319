package com.mathworks.wizard.command;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.worker.WorkerFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * A step that runs a task off the event thread while the subclass shows that it is busy; true
 * from the task moves forward, false or a cancel goes back, and an exception of the task is
 * thrown on the worker thread.
 */
public abstract class AbstractTaskStep implements Step {
    private final Callable<Boolean> callable;
    private final WorkerFactory workerFactory;

    protected AbstractTaskStep(final Callable<Boolean> callable, final WorkerFactory workerFactory) {
        this.callable = callable;
        this.workerFactory = workerFactory;
    }

    /**
     * Shows that the task runs; cancelling there cancels the future.
     */
    abstract void preSubmitTask(StepCallback callback, Future<Boolean> future);

    /**
     * Runs on the worker thread after the task, whatever the outcome.
     */
    abstract void postWaitForTaskToFinish();

    @Override
    public void forwardVisitStep(final StepCallback callback) {
        // A new task per visit, so a revisit runs the work again and a cancelled future is never
        // reused.
        final FutureTask<Boolean> future = new FutureTask<>(callable);
        // Runs before the worker starts, so a cancel can come before run; run then does nothing
        // and get reports the cancel.
        preSubmitTask(callback, future);
        workerFactory.startWorker(new Runnable() {
            @Override
            public void run() {
                future.run();
                boolean succeeded;
                try {
                    // get does not block, because run has already finished. A null result counts
                    // as failure.
                    succeeded = Boolean.TRUE.equals(future.get());
                } catch (CancellationException | InterruptedException e) {
                    succeeded = false;
                } catch (ExecutionException e) {
                    // The finally block still runs first, and the callback is not called.
                    throw new IllegalStateException(e.getCause());
                } finally {
                    postWaitForTaskToFinish();
                }
                if (succeeded) {
                    callback.stepForward();
                } else {
                    callback.stepBack();
                }
            }
        });
    }
}
