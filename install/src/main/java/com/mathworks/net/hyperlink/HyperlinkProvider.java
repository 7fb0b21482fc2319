package com.mathworks.net.hyperlink;

import com.google.inject.ImplementedBy;

/**
 * Gives the web links the installer shows.
 */
@ImplementedBy(HyperlinkProviderImpl.class)
public interface HyperlinkProvider {
    /**
     * The link for a page identifier, such as "dc" for distributed computing setup.
     */
    String getCustomLink(String identifier);

    /**
     * The privacy policy link; HyperlinkProviderImpl builds it as a custom link under the same
     * base.
     */
    String getPrivacyPolicyLink();
}
