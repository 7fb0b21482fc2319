package com.mathworks.wizard.ui.panels;

import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;

/**
 * A step that writes its data to the log when visited forward; moving on is left to the subclass.
 */
public abstract class AbstractLoggingStep implements Step {
    private final AppLogger appLogger;
    private final String loggerData;

    protected AbstractLoggingStep(final AppLogger appLogger, final String loggerData) {
        this.appLogger = appLogger;
        this.loggerData = loggerData;
    }

    /**
     * Logs on every forward visit and never touches the callback, so an override that calls super
     * must still move the wizard on itself.
     */
    @Override
    public void forwardVisitStep(final StepCallback callback) {
        appLogger.logMsg(loggerData);
    }
}
