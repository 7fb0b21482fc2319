package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.navigation.NavigationButtonFactory;

import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;

/**
 * Base of the panels: holds the bundle, the component factory and the title, and leaves the
 * navigation buttons as they are.
 */
public abstract class AbstractPanelUI implements PanelUI {
    protected final SwingComponentFactory factory;
    private final ResourceBundle bundle;
    private final String title;

    protected AbstractPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final String title) {
        this.bundle = bundle;
        this.factory = factory;
        this.title = title;
    }

    protected String getString(final String key) {
        return bundle.getString(key);
    }

    @Override
    public String getTitle() {
        return title;
    }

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

    @Override
    public boolean apply() {
        return true;
    }

    @Override
    public void addCustomButtonsInBetweenBackAndNext(final NavigationButtonFactory buttonFactory,
                                                     final Collection<AbstractButton> buttons) {
    }
}
