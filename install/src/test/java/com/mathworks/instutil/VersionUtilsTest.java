package com.mathworks.instutil;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionUtilsTest {
    @Test
    public void comparesPartsAsNumbers() {
        // Parts compare as integers, so 10 > 9. A missing trailing part counts as 0, so 10.1
        // equals 10.1.0.
        assertEquals(1, VersionUtils.compareVersionNumbers("9.10", "9.9"));
        assertEquals(-1, VersionUtils.compareVersionNumbers("9.2", "10.1"));
        assertEquals(0, VersionUtils.compareVersionNumbers("10.1", "10.1.0"));
        assertEquals(-1, VersionUtils.compareVersionNumbers("10.1", "10.1.1"));
    }
}
