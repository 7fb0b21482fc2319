package com.mathworks.installwizard;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.mathworks.install.ValidatedFikFactory;
import com.mathworks.install.udc.NoOpUsageDataCollectorImpl;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.SourcePathProvider;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.ExecutorService;

import stubs.RefusingValidatedFikFactory;

/**
 * The installer's own bindings: the log file, the source folder, the key check and the usage data
 * collector that products may override.
 */
public final class InstallerModule extends AbstractModule {

    @Override
    protected void configure() {
        // This no-op collector applies unless another module supplies its own binding.
        bind(UsageDataCollector.class).to(NoOpUsageDataCollectorImpl.class);
        bind(ValidatedFikFactory.class).to(RefusingValidatedFikFactory.class);
        // requestInjection makes the injector call startLog when it is created. That forces the
        // singleton log file, and so logger.setLogFile, to happen before anything else is built.
        requestInjection(this);
    }

    /**
     * Asks for the log file when the injector is made, so that it is set before the workflow is built.
     */
    @Inject
    void startLog(final File logFile) {
    }

    /**
     * The log file: the outputFile argument, otherwise a file of this user in the temporary folder.
     * The log is written to it from the start.
     */
    @Provides
    @Singleton
    static File provideLogFile(final Properties properties, final AppLogger logger) throws IOException {
        final String outputFile = PropertyKey.OUTPUT_FILE.getProperty(properties);
        // An empty outputFile value selects the default. For example, the user name build gives
        // installer_build.log in java.io.tmpdir.
        final File logFile = outputFile.isEmpty()
                ? new File(System.getProperty("java.io.tmpdir"), "installer_" + System.getProperty("user.name") + ".log")
                : new File(outputFile);
        // With singleton scope, the logger's file is set once per injector, at the first request.
        logger.setLogFile(logFile);
        return logFile;
    }

    /**
     * The source folder: the root argument, otherwise the current folder.
     */
    @Provides
    @Singleton
    static SourcePathProvider provideSourcePathProvider(final Properties properties) {
        // Both the root argument and the default are made absolute here. A relative root is
        // resolved against the working folder once, at this point.
        final String root = new File(PropertyKey.ROOTDIR.getProperty(properties, new File("").getAbsolutePath())).getAbsolutePath();
        // The lambda captures the resolved string, so every call returns the same path.
        return () -> root;
    }

    @Provides
    static ExecutorService provideExecutorService(final ExecutorServiceManager executorServiceManager) {
        // This has no scope, so each injection asks the manager again.
        return executorServiceManager.getExecutorService();
    }
}
