package com.mathworks.mlwebservices;

/**
 * A web service client that connects in the background: the binding thread pings the service and
 * keeps the connection when it answers.
 */
public interface Service {
    /**
     * True once a binding thread has published a connection.
     */
    boolean isConnected();

    WSSwingWorker getBindingThread(String clientInfo);
}
