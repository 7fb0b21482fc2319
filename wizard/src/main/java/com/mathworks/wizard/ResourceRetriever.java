package com.mathworks.wizard;

import com.mathworks.wizard.resources.WizardResourceKey;

import javax.swing.ImageIcon;

/**
 * Common interface for retrieving an UI Resource, n.b. image, string, etc...
 */
public interface ResourceRetriever {
    /**
     * Inserts are MessageFormat arguments for placeholders in the stored text.
     */
    String getResource(WizardResourceKey key, Object... inserts);

    String getResource(String key, Object... inserts);

    ImageIcon getImage(ImageResourceRetriever imageRetriever, Object... inserts);

    ImageIcon getIcon(WizardResourceKey key, Object... inserts);
}
