package com.mathworks.internal.dws.client;

import com.mathworks.instutil.Downloader;
import com.mathworks.webproxy.ProxyConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;

/**
 * Posts the request as XML to the download service's endpoint and reads its XML answer, through
 * the proxy when one is set (read at each call).
 */
public class DownloadServiceImpl implements DownloadService {
    private final String endpoint;
    private final ProxyConfiguration proxyConfiguration;

    public DownloadServiceImpl(final String endpoint, final ProxyConfiguration proxyConfiguration) {
        this.endpoint = endpoint;
        this.proxyConfiguration = proxyConfiguration;
    }

    @Override
    public GetReleaseDataReturn getReleaseData(final GetReleaseDataRequest request) throws IOException {
        // Opened anew at each call, so the proxy settings of that moment apply.
        final HttpURLConnection connection = (HttpURLConnection) Downloader.open(proxyConfiguration, new URL(endpoint));
        // Output must be enabled before getOutputStream, or HttpURLConnection will not send a
        // request body.
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
        try {
            // Closing the stream completes the body; only then is the response code read.
            try (OutputStream out = connection.getOutputStream()) {
                JAXB.marshal(request, out);
            }
            // Only 200 counts as success, not other 2xx codes; on error codes getInputStream would
            // throw anyway.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Download service " + endpoint + ": HTTP " + connection.getResponseCode());
            }
            final GetReleaseDataReturn answer;
            try (InputStream in = connection.getInputStream()) {
                answer = JAXB.unmarshal(in, GetReleaseDataReturn.class);
            }
            // XML does not tell an empty array from a missing one; callers expect arrays.
            if (answer.getMessages() == null) {
                answer.setMessages(new MWMessage[0]);
            }
            if (answer.getReleaseData() == null) {
                answer.setReleaseData(new ReleaseData[0]);
            }
            if (answer.getEntitledProducts() == null) {
                answer.setEntitledProducts(new EntitledProduct[0]);
            }
            return answer;
        } catch (DataBindingException e) {
            throw new IOException("Download service " + endpoint + ": " + e.getCause(), e);
        } finally {
            // Runs on every path, including the HTTP error and the binding error.
            connection.disconnect();
        }
    }
}
