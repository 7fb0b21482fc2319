package com.mathworks.wizard.ui.navigation;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * Collects the buttons of one navigation bar, then builds it and starts over.
 */
public interface NavigationPanelBuilder {
    /**
     * Returns this, so calls can be chained.
     */
    NavigationPanelBuilder addLeftAnchoredButtons(AbstractButton... buttons);

    NavigationPanelBuilder addRightAnchoredButtons(AbstractButton... buttons);

    JPanel buildNavigationPanel(boolean showFooterImage);
}
