package com.mathworks.net.hyperlink;

/**
 * Links under one fixed base address (a placeholder host).
 */
final class HyperlinkProviderImpl implements HyperlinkProvider {
    private static final String BASE = "https://www.services.invalid/";

    @Override
    public String getCustomLink(final String identifier) {
        // The identifier is appended as is, unencoded, so it may hold a path.
        return BASE + identifier;
    }

    @Override
    public String getPrivacyPolicyLink() {
        return getCustomLink("company/aboutus/policies_statements.html");
    }
}
