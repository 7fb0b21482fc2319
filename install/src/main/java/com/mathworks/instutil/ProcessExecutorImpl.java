package com.mathworks.instutil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs external programs.
 */
public final class ProcessExecutorImpl {
    private static final long TIMEOUT_SECONDS = 30;

    private ProcessExecutorImpl() {
    }

    /**
     * Runs the command and returns the lines it prints (standard output and error together). Its
     * output is read on the executor; a command that runs longer than 30 seconds is killed.
     *
     * @throws ExecutionException when reading fails or the command exits with a non-zero status.
     */
    public static List<String> executeTaskWithOutput(final String[] command, final ExecutorService executor)
            throws IOException, ExecutionException, TimeoutException {
        // Merging standard error lets one reader drain both streams, so a full error pipe cannot
        // stall the command.
        final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reading on another thread is what lets get time out. A blocking read on this thread
        // could not.
        final Future<List<String>> output = executor.submit(() -> {
            final List<String> lines = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            }
            return lines;
        });
        try {
            // The limit covers reading until the output stream closes. A timeout, or an
            // ExecutionException from the reader, passes on to the caller after the finally block.
            final List<String> lines = output.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (process.waitFor() != 0) {
                // exitValue follows waitFor, so it cannot throw IllegalThreadStateException.
                throw new ExecutionException(command[0] + " exited with status " + process.exitValue(), null);
            }
            return lines;
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while running " + command[0], e);
        } finally {
            // Runs on every path. destroy has no effect on a process that has already exited, and
            // cancel has none once reading has finished.
            process.destroy();
            output.cancel(true);
        }
    }
}
