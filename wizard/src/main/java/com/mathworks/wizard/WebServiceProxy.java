/*
 * Holds one Axis2 client stub per subclass and sets up its endpoint, timeout and proxy. Subclasses
 * create the stub and name the property key and default endpoint. getInner creates the stub lazily
 * and reuses it. getNewInner replaces it with a freshly configured one. Endpoint and timeout come
 * from the supplied properties, with fallbacks when they are absent.
 */
package com.mathworks.wizard;

import com.mathworks.mlwebservices.BaseOptionsConfigurator;
import com.mathworks.mlwebservices.webproxy.ProxyOptionsConfigurator;
import com.mathworks.webproxy.ProxyConfiguration;

import java.util.Properties;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.Stub;

abstract class WebServiceProxy<T extends Stub> {
    /**
     * Stays null until the first getInner or getNewInner call, and is replaced on every
     * getNewInner call.
     */
    private T inner;

    private final ProxyConfiguration proxyConfiguration;
    private final Properties props;

    WebServiceProxy(final ProxyConfiguration proxyConfiguration, final Properties props) {
        this.proxyConfiguration = proxyConfiguration;
        this.props = props;
    }

    protected T getInner() throws AxisFault {
        if (inner == null) {
            getNewInner();
        }
        return inner;
    }

    protected T getNewInner() throws AxisFault {
        // configureOptions reads this field, so the stub must be assigned before options are
        // configured.
        inner = createStubInstance();
        configureOptions();
        return inner;
    }

    protected abstract T createStubInstance() throws AxisFault;

    protected abstract String getPropertyKey();

    protected abstract String getDefaultEndpointURL();

    private void configureOptions() {
        final Options options = inner._getServiceClient().getOptions();
        final String endpointURL = getEndpointURL();

        new BaseOptionsConfigurator(endpointURL, getTimeOut()).configureOptions(options);
        new ProxyOptionsConfigurator(proxyConfiguration, endpointURL).configureOptions(options);
    }

    private long getTimeOut() {
        long timeOut;
        try {
            // A missing wsTimeout gives 20000. A value such as "abc" fails to parse and also gives
            // 20000.
            timeOut = Long.parseLong(props.getProperty(PropertyKey.TIME_OUT.get(), String.valueOf(20000)));
        } catch (final NumberFormatException e) {
            timeOut = 20000L;
        }
        return timeOut;
    }

    private String getEndpointURL() {
        // The subclass's property key takes precedence, and the default endpoint is used only when
        // that key is absent.
        return props.getProperty(getPropertyKey(), getDefaultEndpointURL());
    }


}
