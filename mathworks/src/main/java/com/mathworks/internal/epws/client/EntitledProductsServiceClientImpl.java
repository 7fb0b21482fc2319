/*
 * Posts authorization-profile requests over Commons HttpClient and turns the XML reply into a
 * response object or an exception. The constructor builds one HttpClient from the
 * ClientConfiguration, with timeouts and an optional proxy, and keeps it for every call. Each
 * request is sent as form parameters through invoke. The status code then decides whether
 * ResponseHandler parses the body as a GetAuthorizationProfileResponse or as an ErrorResponse.
 */
package com.mathworks.internal.epws.client;

import com.mathworks.internal.epws.client.model.ErrorMessage;
import com.mathworks.internal.epws.client.model.ErrorResponse;
import com.mathworks.internal.epws.client.model.GetAuthorizationProfileResponse;
import com.mathworks.webservices.ClientConfiguration;
import com.mathworks.webservices.MathWorksClientException;
import com.mathworks.webservices.MathWorksServiceException;
import com.mathworks.webservices.ServiceUnavailableException;

import java.io.IOException;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;

public class EntitledProductsServiceClientImpl implements EntitledProductsServiceClient {
    protected HttpClient httpClient;
    private ResponseHandler responseHandler;
    private ClientConfiguration config;

    /**
     * config must be assigned before configureHttpClient runs, because that method reads
     * this.config for timeouts and proxy settings.
     */
    public EntitledProductsServiceClientImpl(ClientConfiguration clientConfiguration){
        this.config = clientConfiguration;
        this.responseHandler = new ResponseHandler();
        this.httpClient = configureHttpClient();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GetAuthorizationProfileResponse getAuthorizationProfile(GetAuthorizationProfileRequest request) throws MathWorksServiceException, MathWorksClientException{
        PostMethod req = new PostMethod(config.getEndpoint()+"/authorization-profile");
        // setParameter replaces any earlier value for the same name, so token, release, locale and
        // clientString are each sent once.
        req.setParameter("token", request.getToken());
        req.setParameter("release", request.getRelease());
        // licenseNumber is left out of the request entirely when it is null or empty, rather than
        // sent blank.
        if (request.getLicenseNumber() != null && !"".equals(request.getLicenseNumber())){
            req.setParameter("licenseNumber", request.getLicenseNumber());
        }
        if (request.getContexts() != null && request.getContexts().size() > 0){
            // addParameter appends, so two contexts such as DESKTOP and MOTW become two separate
            // "context" parameters in the same POST.
            for (String context : request.getContexts()){
                req.addParameter("context",context);
            }
        }
        req.setParameter("locale", request.getLocale());
        req.setParameter("clientString", request.getClientString());

        // An IOException here surfaces as an unchecked MathWorksClientException from invoke, so
        // the status checks below only run once a reply has arrived.
        int respCode = invoke(req);

        if (respCode == HttpStatus.SC_OK){
            // handleResponse releases the connection itself, so this method does no cleanup after
            // parsing.
            return responseHandler.handleResponse(req, new GetAuthorizationProfileResponse());
        }
        else if (respCode == HttpStatus.SC_SERVICE_UNAVAILABLE){
            // A 503 reply is parsed as an ErrorResponse and raised as the more specific
            // ServiceUnavailableException, so callers can tell it apart from other service errors.
            ErrorResponse error = responseHandler.handleResponse(req, new ErrorResponse());
            // Only the first error in the list supplies the message and error code.
            ErrorMessage message = error.getErrors().get(0);
            ServiceUnavailableException ex = new ServiceUnavailableException(message.getMessage());
            ex.setStatusCode(respCode);
            ex.setErrorCode(message.getCode());
            ex.setRequestId(error.getRequestId());
            throw ex;
        }
        else {
            // Every status other than 200 and 503 is treated as a service error whose body holds
            // an ErrorResponse.
            ErrorResponse error = responseHandler.handleResponse(req, new ErrorResponse());
            ErrorMessage message = error.getErrors().get(0);
            MathWorksServiceException ex = new MathWorksServiceException(message.getMessage());
            ex.setStatusCode(respCode);
            ex.setErrorCode(message.getCode());
            ex.setRequestId(error.getRequestId());
            throw ex;
        }
    }

    /**
     * Protected so subclasses can replace how a request is executed; it returns the raw HTTP
     * status code.
     */
    protected int invoke(HttpMethodBase request) {
        try {
            return httpClient.executeMethod(request);
        }
        catch (IOException e){
            throw new MathWorksClientException(e.getMessage(), e);
        }
    }

    /**
     * Package-private and called from the constructor; it reads socket and connection timeouts and
     * proxy settings from config.
     */
    HttpClient configureHttpClient(){
          HttpClient client = new HttpClient();
          // The socket timeout limits waiting for data on an open connection, while the connection
          // manager timeout limits waiting to obtain a connection.
          client.getParams().setSoTimeout(this.config.getSocketTimeout());
          client.getParams().setConnectionManagerTimeout(this.config.getConnectionTimeout());
          HostConfiguration hostConfiguration = new HostConfiguration();
          String proxyHost = this.config.getProxyHost();
          int proxyPort = this.config.getProxyPort();
          // A proxy is used only when a host is given and the port is positive, so a port of 0
          // disables it.
          if (proxyHost != null && proxyPort > 0){
              hostConfiguration.setProxy(proxyHost, proxyPort);
              String proxyUsername = this.config.getProxyUsername();
              String proxyPassword = this.config.getProxyPassword();
              // Proxy credentials are added only when both username and password are non-null, and
              // they are scoped to that proxy host and port.
              if (proxyUsername != null && proxyPassword != null){
                  AuthScope authScope = new AuthScope(proxyHost, proxyPort);
                  UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(proxyUsername, proxyPassword);
                  client.getState().setProxyCredentials(authScope, credentials);
              }
          }
          // The host configuration is set even without a proxy, in which case it carries no proxy
          // settings.
          client.setHostConfiguration(hostConfiguration);
          return client;
    }
}
