package com.mathworks.instutil.logging;

/**
 * Logs everything as it is.
 */
public class PassThroughLoggingFilterStrategyImpl implements LoggingFilterStrategy {
    @Override
    public String filter(final String text) {
        // The text is returned unchanged, null included.
        return text;
    }
}
