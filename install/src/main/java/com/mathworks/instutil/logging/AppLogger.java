package com.mathworks.instutil.logging;

import com.google.inject.ImplementedBy;

import java.io.File;
import java.io.IOException;

/**
 * The installer log.
 */
@ImplementedBy(AppLoggerImpl.class)
public interface AppLogger {
    /**
     * Writes one time-stamped line. Lines logged before a destination is set are kept and written
     * once one is.
     */
    void logMsg(String message);

    /**
     * Sends the log to this file too, appending to it; earlier lines are written first.
     */
    void setLogFile(File file) throws IOException;

    /**
     * Sends the log to standard error too.
     */
    void setConsoleLog(boolean consoleLog);

    /**
     * Afterwards messages are dropped, and lines still waiting for a destination are discarded.
     */
    void close();
}
