package com.mathworks.webservices.udc.client;

import com.mathworks.webservices.MathWorksServiceException;
import com.mathworks.webservices.udc.model.Events;

/**
 * Client of the usage-data service. The values set are sent with each upload; the end point is
 * where send and ping go.
 */
public interface UDCClient {

    /**
     * Each value set is kept and sent with every later call until it is set again.
     */
    void setApplicationName(String applicationName);

    void setApplicationVersion(String applicationVersion);

    void setClientString(String clientString);

    void setLocale(String locale);

    /**
     * Changes where send and ping go, from the next call on.
     */
    void setEndPoint(String endPoint);

    void setToken(String token);

    /**
     * Uploads the events; an error answer throws MathWorksServiceException, a failed connection
     * the unchecked MathWorksClientException.
     */
    void send(Events events) throws MathWorksServiceException;

    /**
     * Asks the end point whether the service is there; a failure throws MathWorksClientException.
     */
    void ping();
}
