package com.mathworks.webservices.udc.client;

import com.mathworks.webservices.MathWorksClientException;
import com.mathworks.webservices.MathWorksServiceException;
import com.mathworks.webservices.client.core.ClientConfiguration;
import com.mathworks.webservices.udc.model.Events;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;

/**
 * Posts the events as XML to the end point, with the application values as query parameters; ping
 * is a GET of the end point, which is read from the configuration at each call.
 */
public class UDCClientImpl implements UDCClient {
    /**
     * Holds the end point. setEndPoint writes into it, so anyone else holding this configuration
     * sees the change.
     */
    private final ClientConfiguration config;
    private String applicationName;
    private String applicationVersion;
    private String clientString;
    private String locale;
    private String token;

    public UDCClientImpl(final ClientConfiguration clientConfiguration) {
        this.config = clientConfiguration;
    }

    @Override
    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }

    @Override
    public void setApplicationVersion(final String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    @Override
    public void setClientString(final String clientString) {
        this.clientString = clientString;
    }

    @Override
    public void setLocale(final String locale) {
        this.locale = locale;
    }

    @Override
    public void setEndPoint(final String endPoint) {
        config.setEndpoint(endPoint);
    }

    @Override
    public void setToken(final String token) {
        this.token = token;
    }

    @Override
    public void send(final Events events) throws MathWorksServiceException {
        final StringWriter xml = new StringWriter();
        try {
            // A new JAXBContext at each call. A marshalling failure becomes the unchecked
            // MathWorksClientException before any connection is made.
            JAXBContext.newInstance(Events.class).createMarshaller().marshal(events, xml);
        } catch (JAXBException e) {
            throw new MathWorksClientException("The events could not be written as XML", e);
        }
        final PostMethod post = new PostMethod(config.getEndpoint());
        try {
            post.setRequestEntity(new StringRequestEntity(xml.toString(), "application/xml", "UTF-8"));
            final int status = execute(post);
            // Any 2xx counts as success: 200 / 100 and 204 / 100 both give 2.
            if (status / 100 != 2) {
                // The error body becomes the message, and the status is kept on the exception for
                // callers.
                final MathWorksServiceException ex = new MathWorksServiceException(post.getResponseBodyAsString());
                ex.setStatusCode(status);
                throw ex;
            }
        } catch (IOException e) {
            throw new MathWorksClientException(e.getMessage(), e);
        } finally {
            // Frees the connection whether the call succeeded, got an error answer or failed.
            post.releaseConnection();
        }
    }

    @Override
    public void ping() {
        final GetMethod get = new GetMethod(config.getEndpoint());
        try {
            final int status = execute(get);
            // Unlike send, ping accepts only 200, not other 2xx codes.
            if (status != 200) {
                throw new MathWorksClientException("The usage-data service answered the ping with " + status);
            }
        } catch (IOException e) {
            throw new MathWorksClientException(e.getMessage(), e);
        } finally {
            get.releaseConnection();
        }
    }

    private int execute(final HttpMethodBase method) throws IOException {
        // Replaces the method's whole query string, so any query written into the end point URL is
        // not sent.
        method.setQueryString(new NameValuePair[]{
                new NameValuePair("applicationName", applicationName),
                new NameValuePair("applicationVersion", applicationVersion),
                new NameValuePair("clientString", clientString),
                new NameValuePair("locale", locale),
                new NameValuePair("token", token)});
        // A new HttpClient at each call, with default settings, so nothing is shared between
        // calls.
        return new HttpClient().executeMethod(method);
    }
}
