package com.mathworks.instutil.logging;

/**
 * Decides what of a text may go into the log.
 */
public interface LoggingFilterStrategy {
    /**
     * The text as it may be logged, such as "-key value", "key=value" or a whole message.
     */
    String filter(String text);
}
