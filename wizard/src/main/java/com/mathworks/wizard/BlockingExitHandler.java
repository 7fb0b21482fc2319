/*
 * Ends a wizard session once, however many times exit is requested, and lets other threads block
 * until it has finished. exit closes the UI, records and prepares usage data, and logs the status.
 * It then starts a background thread to shut down executors, send the data, close the logger,
 * release the latch and run the exit strategy. waitFor blocks on that latch and returns the stored
 * status.
 */
package com.mathworks.wizard;

import com.google.inject.Inject;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ui.WizardUI;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

final class BlockingExitHandler implements ExitHandler {
    private final CountDownLatch exitLatch;
    private final ExecutorServiceManager executorServiceManager;
    private final WizardUI ui;
    private final ExitStrategy exitStrategy;
    /**
     * Guarded by the synchronized exit method, so only the first exit request does any work.
     */
    private boolean exitStarted;
    private ExitStatus exitStatus;
    private final UsageDataCollector usageDataCollector;
    private final AppLogger appLogger;

    @Inject
    BlockingExitHandler(final ExecutorServiceManager executorServiceManager,
                        final WizardUI ui,
                        final AppLogger appLogger,
                        final ExitStrategy exitStrategy,
                        final UsageDataCollector usageDataCollector) {
        this.executorServiceManager = executorServiceManager;
        this.usageDataCollector = usageDataCollector;
        this.ui = ui;
        this.exitStrategy = exitStrategy;
        // A count of one means a single countDown releases every waiting thread, including ones
        // that call waitFor later.
        this.exitLatch = new CountDownLatch(1);
        this.appLogger = appLogger;
    }

    @Override
    public synchronized void exit(final ExitStatus exitStatus) {
        if (exitStarted) {
            return;
        }
        exitStarted = true;
        this.exitStatus = exitStatus;
        // The UI closes on the calling thread before the slower shutdown work is handed to the
        // background thread.
        ui.closeAndDispose();

        prepareUsageData();

        appLogger.logMsg("Exiting with status " + Integer.toString(this.exitStatus.getExitCode()));

        // The shutdown runs off the calling thread, so exit returns without waiting for executors
        // to terminate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String logMsg;
                // This is the method parameter captured by the anonymous class, which holds the
                // same value as the field.
                if (exitStatus == ExitStatus.SUCCESS) {
                    executorServiceManager.shutdownAndAwaitTermination();
                    logMsg = "End - Successful.";
                } else {
                    executorServiceManager.shutdownAndAwaitTerminationWhenFailed();
                    logMsg = "End - Unsuccessful.";
                }
                usageDataCollector.transmitData();
                appLogger.logMsg(logMsg);
                appLogger.close();
                // The latch is released before the exit strategy runs, so waitFor callers get the
                // status before that final step.
                exitLatch.countDown();
                exitStrategy.exit(exitStatus);
            }
        }).start();
    }

    private void prepareUsageData() {
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_END_TIME, new Date());
        usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_EXIT_STATUS, exitStatus.getExitCode());
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_SESSION_SUCCESSFUL, exitStatus == ExitStatus.SUCCESS);

        // Each exit creates a new random session ID, under which the prepared data is tagged.
        final String sessionID = UUID.randomUUID().toString();
        usageDataCollector.prepareDataForTransmission(sessionID);
    }

    @Override
    public ExitStatus waitFor() {
        try {
            exitLatch.await();
            return exitStatus;
        } catch (InterruptedException e) {
            return ExitStatus.CANCELLED;
        }
    }
}
