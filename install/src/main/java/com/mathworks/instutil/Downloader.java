package com.mathworks.instutil;

import com.mathworks.webproxy.ProxyConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Downloads a URL into a file, through the configured proxy for http and https.
 */
public class Downloader {
    /**
     * A 65536-byte buffer, so the observer gets one update per read, of at most that many bytes.
     */
    private static final int BLOCK = 64 * 1024;

    /**
     * The file is written whole or not at all: after a failure or a cancel it is deleted.
     *
     * @throws InterruptedException when the observer cancels or the thread is interrupted.
     */
    public void download(final ProxyConfiguration proxyConfiguration, final String url, final File file, final IOObserver observer)
            throws IOException, InterruptedException {
        final URLConnection connection = open(proxyConfiguration, new URL(url));
        // Any status of 300 or more, including an unfollowed redirect, fails before the file is
        // touched.
        if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() >= 300) {
            throw new IOException("Download of " + url + " failed: HTTP " + ((HttpURLConnection) connection).getResponseCode());
        }
        boolean complete = false;
        try (InputStream in = connection.getInputStream()) {
            final File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                // The result of mkdirs is ignored, so a missing folder surfaces as the
                // FileOutputStream's exception.
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                final byte[] buffer = new byte[BLOCK];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    // Checked after each write. Thread.interrupted clears the flag, and the
                    // partial file is deleted in the finally block.
                    if (Thread.interrupted() || !observer.updateBytes(read)) {
                        throw new InterruptedException("Download of " + url + " cancelled");
                    }
                }
            }
            // Set only after the output stream is closed, so a failure while closing also deletes
            // the file.
            complete = true;
        } finally {
            if (!complete) {
                file.delete();
            }
        }
    }

    /**
     * A connection to the URL, through the proxy (if one is set) for http and https.
     */
    public static URLConnection open(final ProxyConfiguration proxyConfiguration, final URL url) throws IOException {
        // startsWith("http") covers both http and https, while other protocols always connect
        // directly.
        if (proxyConfiguration == null || !proxyConfiguration.useProxy() || !url.getProtocol().startsWith("http")) {
            return url.openConnection(Proxy.NO_PROXY);
        }
        // A port of zero or below falls back to 80, and the host is trimmed of surrounding spaces.
        final Proxy proxy = new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress(proxyConfiguration.getProxyHost().trim(), proxyConfiguration.getProxyPort() > 0 ? proxyConfiguration.getProxyPort() : 80));
        final URLConnection connection = url.openConnection(proxy);
        final String user = proxyConfiguration.getProxyUser();
        if (user != null && !user.isEmpty()) {
            // A null password is sent as empty, so credentials go as "user:".
            final String password = proxyConfiguration.getProxyPassword() == null ? "" : proxyConfiguration.getProxyPassword();
            connection.setRequestProperty("Proxy-Authorization",
                    "Basic " + Base64.getEncoder().encodeToString((user + ':' + password).getBytes(StandardCharsets.UTF_8)));
        }
        return connection;
    }
}
