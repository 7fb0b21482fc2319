package com.mathworks.install.udc;

import com.mathworks.webservices.udc.client.UDCClient;
import com.mathworks.webservices.udc.model.Events;

import java.util.concurrent.Callable;

/**
 * Sends the events through the client; the result is the exception the sending threw, or null.
 */
public final class UdcClientTask implements Callable<Exception> {
    private final UDCClient client;
    private final Events events;

    public UdcClientTask(final UDCClient client, final Events events) {
        this.client = client;
        this.events = events;
    }

    @Override
    public Exception call() {
        // Any Exception is returned rather than thrown, so a Future's get yields it directly
        // instead of wrapping it in ExecutionException. Errors still propagate.
        try {
            client.send(events);
            return null;
        } catch (final Exception e) {
            return e;
        }
    }
}
