package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ui.navigation.NavigationButtonFactory;

import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Passes everything to the panel and hands its Next button to the timer.
 */
final class PanelUIAutomated implements PanelUI {
    private final PanelUI panelUI;
    private final PanelTimer timer;

    PanelUIAutomated(final PanelUI panelUI, final PanelTimer timer) {
        this.panelUI = panelUI;
        this.timer = timer;
    }

    /**
     * This is the only method with behaviour of its own; every other method forwards unchanged.
     */
    @Override
    public void configureNextButton(final AbstractButton button) {
        panelUI.configureNextButton(button);
        // The timer keeps only the last button handed to it, and it ignores a button that is no
        // longer showing.
        timer.setNextButton(button);
    }

    @Override
    public String getLoggerData() {
        return panelUI.getLoggerData();
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultComponent) {
        return panelUI.getInitialFocus(defaultComponent);
    }

    @Override
    public JPanel getPanel() {
        return panelUI.getPanel();
    }

    @Override
    public String getTitle() {
        return panelUI.getTitle();
    }

    @Override
    public String getAccessibleName() {
        return panelUI.getAccessibleName();
    }

    @Override
    public void configureHelpButton(final AbstractButton button) {
        panelUI.configureHelpButton(button);
    }

    @Override
    public void configureCancelButton(final AbstractButton button) {
        panelUI.configureCancelButton(button);
    }

    @Override
    public void configureBackButton(final AbstractButton button) {
        panelUI.configureBackButton(button);
    }

    @Override
    public boolean apply() {
        return panelUI.apply();
    }

    @Override
    public void addCustomButtonsInBetweenBackAndNext(final NavigationButtonFactory factory,
                                                     final Collection<AbstractButton> buttons) {
        panelUI.addCustomButtonsInBetweenBackAndNext(factory, buttons);
    }
}
