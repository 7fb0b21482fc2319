package com.mathworks.wizard;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.instutil.logging.AppLoggerImpl;
import com.mathworks.instutil.logging.LoggingFilterStrategy;
import com.mathworks.instutil.properties.ApplicationInputFileReaderImpl;

import java.util.Properties;

/**
 * Starts a wizard: parses the arguments, builds one injector from the wizard's module, the
 * caller's modules (which override the wizard's bindings) and the logging module, and runs the
 * bound Workflow.
 */
public final class WizardLauncher {
    private WizardLauncher() {
    }

    /**
     * Returns at once the exit handler the steps use; the wizard runs on the event thread. An
     * error, also one thrown on another thread, exits with FAILED.
     */
    public static ExitHandler start(final String[] args, final Module loggingModule, final Module modules) {
        final AppLogger logger = new AppLoggerImpl();
        // A separate injector supplies the filter, because parsing logs through it before the main
        // injector exists.
        final LoggingFilterStrategy filter = Guice.createInjector(loggingModule).getInstance(LoggingFilterStrategy.class);
        final Properties properties = new Properties();
        Exception parseError = null;
        try {
            new ArgumentsParserImpl(new ApplicationInputFileReaderImpl(), logger, filter).parse(args, properties);
        } catch (final Exception e) {
            parseError = e;
        }
        // Bad arguments or input file: no log file is set yet, so the message goes to the console.
        logger.setConsoleLog(parseError != null || Boolean.parseBoolean(PropertyKey.CONSOLE_LOG.getProperty(properties)));
        final Injector injector = Guice.createInjector(loggingModule,
            Modules.override(new WizardModule(properties, logger)).with(modules));
        final WorkflowRunner runner = injector.getInstance(WorkflowRunner.class);
        if (parseError != null) {
            // The workflow is never started; fail logs the error and exits with FAILED.
            runner.fail(parseError);
        } else {
            // This handler is process-wide and replaces any earlier default handler.
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> runner.fail(error));
            runner.start();
        }
        // ExitHandler is a singleton, so this is the instance the runner exits through.
        return injector.getInstance(ExitHandler.class);
    }
}
