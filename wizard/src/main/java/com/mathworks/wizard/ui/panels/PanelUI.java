package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ui.navigation.NavigationButtonFactory;

import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The content of one wizard page; the step around it adds the navigation buttons, which the panel
 * may adjust in the configure methods.
 */
public interface PanelUI {
    /**
     * What the log records when the panel is left forward.
     */
    String getLoggerData();

    /**
     * The step passes its own choice of component, and an implementation may return it unchanged.
     */
    JComponent getInitialFocus(JComponent defaultComponent);

    JPanel getPanel();

    String getTitle();

    String getAccessibleName();

    void configureHelpButton(AbstractButton button);

    void configureCancelButton(AbstractButton button);

    /**
     * Implementations may keep the button to change its enabled state later, as the product
     * selection panel does.
     */
    void configureNextButton(AbstractButton button);

    void configureBackButton(AbstractButton button);

    /**
     * Stores the input in the models; false keeps the wizard on this panel.
     */
    boolean apply();

    /**
     * Implementations add to the given collection rather than returning buttons. The print variant
     * adds exactly one.
     */
    void addCustomButtonsInBetweenBackAndNext(NavigationButtonFactory factory, Collection<AbstractButton> buttons);
}
