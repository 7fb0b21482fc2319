package com.mathworks.instutil;

/**
 * Compares dotted version numbers.
 */
public final class VersionUtils {
    private VersionUtils() {
    }

    /**
     * -1, 0 or 1 as the first version is lower than, equal to or higher than the second. Parts are
     * compared as numbers ("9.10" is higher than "9.9"), a missing part counts as 0, and a part that
     * is not a number is compared as text.
     */
    public static int compareVersionNumbers(final String first, final String second) {
        final String[] a = first.trim().split("\\.");
        final String[] b = second.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as 0, so "9" and "9.0" are equal.
            final String x = i < a.length ? a[i] : "0";
            final String y = i < b.length ? b[i] : "0";
            int result;
            try {
                result = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (final NumberFormatException e) {
                // If either part is not a number, both are compared as text, so "2" is higher than
                // "10a".
                result = x.compareTo(y);
            }
            if (result != 0) {
                // Text comparison returns any difference, so it is narrowed to -1 or 1.
                return result < 0 ? -1 : 1;
            }
        }
        return 0;
    }
}
