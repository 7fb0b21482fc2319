package com.mathworks.instutil.logging;

import com.google.inject.Singleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Writes the log to a file and/or standard error.
 */
@Singleton
public class AppLoggerImpl implements AppLogger {
    private final List<String> pending = new ArrayList<>();
    private PrintWriter file;
    private boolean console;
    private boolean closed;

    @Override
    public synchronized void logMsg(final String message) {
        if (closed) {
            return;
        }
        // SimpleDateFormat is not thread-safe, so a new one is made for each line. The time is
        // local.
        final String line = "(" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ") " + message;
        if (console) {
            System.err.println(line);
        }
        if (file != null) {
            file.println(line);
            file.flush();
        } else if (!console) {
            pending.add(line);
        }
    }

    @Override
    public synchronized void setLogFile(final File logFile) throws IOException {
        final File parent = logFile.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // The new file is opened before the old one is closed, so a failed open keeps logging to
        // the current file.
        final PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8));
        if (file != null) {
            file.close();
        }
        file = writer;
        // Waiting lines are written in their order, before any new line.
        for (final String line : pending) {
            file.println(line);
        }
        pending.clear();
        file.flush();
    }

    @Override
    public synchronized void setConsoleLog(final boolean consoleLog) {
        // pending is not cleared here, so these lines still reach a file set later.
        if (consoleLog && !console) {
            for (final String line : pending) {
                System.err.println(line);
            }
        }
        console = consoleLog;
    }

    @Override
    public synchronized void close() {
        // closed is never reset, so logMsg drops everything from now on.
        closed = true;
        pending.clear();
        if (file != null) {
            file.close();
            file = null;
        }
    }
}
