package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.navigation.NavigationButtonFactory;

import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Base of the panels: holds the bundle, the component factory, the title and the panel the
 * subclass builds; by default the title is the accessible name, the focus stays where the step
 * puts it and the navigation buttons stay as they are.
 */
public abstract class AbstractPanelUI implements PanelUI {
    protected final SwingComponentFactory factory;
    /**
     * Null until the subclass constructor assigns it; getPanel returns whatever is here.
     */
    protected JPanel panel;
    private final ResourceBundle bundle;
    private final String title;

    protected AbstractPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final String title) {
        this.bundle = bundle;
        this.factory = factory;
        this.title = title;
    }

    /**
     * ResourceBundle throws MissingResourceException for an absent key, so a missing entry fails
     * panel construction.
     */
    protected String getString(final String key) {
        return bundle.getString(key);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultComponent) {
        return defaultComponent;
    }

    @Override
    public String getAccessibleName() {
        return title;
    }

    /**
     * A title of "Confirm" gives "Panel: Confirm".
     */
    @Override
    public String getLoggerData() {
        return "Panel: " + title;
    }

    @Override
    public void configureHelpButton(final AbstractButton button) {
    }

    @Override
    public void configureCancelButton(final AbstractButton button) {
    }

    @Override
    public void configureNextButton(final AbstractButton button) {
    }

    @Override
    public void configureBackButton(final AbstractButton button) {
    }

    /**
     * True lets the wizard leave the step; subclasses return it after saving their state.
     */
    @Override
    public boolean apply() {
        return true;
    }

    @Override
    public void addCustomButtonsInBetweenBackAndNext(final NavigationButtonFactory buttonFactory,
                                                     final Collection<AbstractButton> buttons) {
    }
}
