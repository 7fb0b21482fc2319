package com.mathworks.installwizard.model;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.command.Command;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.TaskStatusObserver;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A task of the status panel: it can be paused and cancelled between the steps of its work, tells
 * its observers how far it is, and reports a failure to the user.
 */
abstract class AbstractTask implements BackgroundTask, Callable<Boolean>, InstallFlowControlHandler {
    /**
     * Copy-on-write so observers can be added while updateStatus loops on the worker thread.
     */
    private final Collection<TaskStatusObserver> observers = new CopyOnWriteArrayList<TaskStatusObserver>();
    private final String accessibleName;
    private final String errorTitle;
    final WizardUI ui;
    final AppLogger logger;
    private boolean paused;
    private boolean cancelled;
    private Thread worker;

    AbstractTask(final String accessibleName, final String errorTitle, final WizardUI ui, final AppLogger logger) {
        this.accessibleName = accessibleName;
        this.errorTitle = errorTitle;
        this.ui = ui;
        this.logger = logger;
    }

    abstract void run() throws IOException, InterruptedException;

    @Override
    public final Boolean call() {
        // Recorded under the lock so that cancel sees the thread and can interrupt it.
        synchronized (this) {
            worker = Thread.currentThread();
        }
        try {
            run();
            return true;
        } catch (InterruptedException e) {
            logger.logMsg("Cancelled: " + accessibleName);
            return false;
        } catch (Exception e) {
            // Any other failure is logged and shown to the user.
            exception(e);
            return false;
        }
    }

    @Override
    public synchronized boolean pause() {
        paused = true;
        // Takes effect at the next checkTaskState; a running command is not stopped.
        return true;
    }

    @Override
    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;
        // Wakes a paused worker so it sees the cancel. The interrupt ends blocking waits. When
        // cancel comes before call(), there is no worker yet, but the first check throws.
        notifyAll();
        if (worker != null) {
            worker.interrupt();
        }
    }

    @Override
    public void addStatusObserver(final TaskStatusObserver observer) {
        observers.add(observer);
    }

    @Override
    public String getAccessibleName() {
        return accessibleName;
    }

    /**
     * Waits while the task is paused.
     */
    @Override
    public synchronized boolean checkTaskState() throws InterruptedException {
        // A loop, so a spurious wakeup waits again. A cancel while paused ends the wait.
        while (paused && !cancelled) {
            wait();
        }
        if (cancelled) {
            throw new InterruptedException();
        }
        return true;
    }

    @Override
    public void exception(final Throwable throwable) {
        logger.logMsg(accessibleName + ": " + throwable);
        ui.showErrorMessage(errorTitle, String.valueOf(throwable.getMessage()));
    }

    @Override
    public void alert(final String title, final String message) {
        logger.logMsg(title + ": " + message);
        ui.showWarningMessage(title, message);
    }

    void updateStatus(final String status, final int percentComplete) {
        logger.logMsg(status);
        for (final TaskStatusObserver observer : observers) {
            // The percentage is passed on unchecked.
            observer.updateOverallStatus(status);
            observer.updatePercentComplete(percentComplete);
        }
    }

    /**
     * Runs the commands in the folder, or undoes them.
     */
    void runCommands(final Command[] commands, final String arch, final File folder, final boolean undo)
            throws IOException, InterruptedException {
        for (final Command command : commands) {
            // Checked before each command, so pause and cancel act between commands, never within
            // one.
            checkTaskState();
            if (undo) {
                command.undo(arch, folder, this);
            } else {
                command.execute(arch, folder, this);
            }
        }
    }
}
