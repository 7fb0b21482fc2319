package com.mathworks.instutil.logging;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SensitiveInformationLoggingFilterStrategyImplTest {
    private final LoggingFilterStrategy filter = new SensitiveInformationLoggingFilterStrategyImpl();

    @Test
    public void masksSecretValuesOnly() {
        // The values of proxyPassword, token, fileInstallationKey= and "password:" become eight
        // asterisks whatever their length. Everything else stays as it is.
        assertEquals("-mode automated -proxyPassword ******** -token ******** -standalone",
                filter.filter("-mode automated -proxyPassword s3cret -token abc123 -standalone"));
        assertEquals("fileInstallationKey=******** destinationFolder=/opt/x",
                filter.filter("fileInstallationKey=12345-67890 destinationFolder=/opt/x"));
        assertEquals("password: ********", filter.filter("password: hunter2"));
        assertEquals("nothing secret here", filter.filter("nothing secret here"));
    }
}
