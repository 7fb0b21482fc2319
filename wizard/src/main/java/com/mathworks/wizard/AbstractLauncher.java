/*
 * Starts the wizard from command-line arguments and Guice modules. launchStandalone adds the
 * standalone flag and hands off to launch. launch lets subclasses append arguments, then starts
 * the wizard and keeps the returned exit handler. Bindings in the caller's modules replace those
 * in getModules(). waitForExitCode then blocks on that handler, so launch must run first.
 */
package com.mathworks.wizard;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.mathworks.instutil.logging.LoggingFilterStrategy;
import com.mathworks.instutil.logging.SensitiveInformationLoggingFilterStrategyImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Provides a base abstract implementation for wizard launchers. The supplied
 * modules override the launcher's own Guice modules.
 */
public abstract class AbstractLauncher {
    private ExitHandler exitHandler;

    public void launchStandalone(final String[] args, final Module... modules) {
        final Collection<String> argList = new ArrayList<>();
        argList.addAll(Arrays.asList(args));
        // Appends the flag with a leading dash, for example {"-mode", "x"} becomes ["-mode", "x",
        // "-standalone"].
        argList.add("-" + PropertyKey.STANDALONE.get());
        launch(argList, modules);
    }

    /**
     * Hook that runs before the array is built, so anything added to the collection reaches the
     * wizard's arguments.
     */
    protected void addAdditionalArguments(final Collection<String> arguments) {
    }

    public void launch(final Collection<String> arguments, final Module... modules) {
        addAdditionalArguments(arguments);
        this.exitHandler = WizardLauncher.start(arguments.toArray(new String[arguments.size()]),
            getLoggingStrategyModule(), Modules.override(getModules()).with(modules));
    }

    public int waitForExitCode() {
        // The handler only exists after launch, so calling this first fails fast instead of with a
        // null dereference.
        if (this.exitHandler == null) {
            throw new IllegalStateException("launch() method must be called before waitFor()");
        }
        return this.exitHandler.waitFor().getExitCode();
    }

    protected abstract Module[] getModules();

    protected Module getLoggingStrategyModule() {
        return new AbstractModule() {
            @Override
            protected void configure() {
                bind(LoggingFilterStrategy.class).to(SensitiveInformationLoggingFilterStrategyImpl.class);
            }
        };
    }
}
