package com.mathworks.instutil.logging;

import java.util.regex.Pattern;

/**
 * Masks the values of secret settings (passwords, tokens, keys) in the forms "name=value",
 * "name: value" and "-name value".
 */
public class SensitiveInformationLoggingFilterStrategyImpl implements LoggingFilterStrategy {
    private static final String MASK = "********";
    private static final String NAME = "\\w*(?:password|passwd|token|key|secret)\\w*";
    /**
     * The value ends at whitespace, ",", ";" or "&", so "db_password=abc;x" becomes
     * "db_password=********;x".
     */
    private static final Pattern ASSIGNED = Pattern.compile("(?i)(\\b" + NAME + "\\s*[=:]\\s*)[^\\s,;&]+");
    /**
     * The lookahead leaves a following option alone, so in "-token -verbose" nothing is masked.
     */
    private static final Pattern ARGUMENT = Pattern.compile("(?i)((?:^|\\s)-" + NAME + "\\s+)(?!-)\\S+");

    @Override
    public String filter(final String text) {
        if (text == null) {
            return null;
        }
        final String masked = ASSIGNED.matcher(text).replaceAll("$1" + MASK);
        return ARGUMENT.matcher(masked).replaceAll("$1" + MASK);
    }
}
