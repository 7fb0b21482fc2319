package com.mathworks.instutil.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Lays out the navigation bar: the optional footer image on the left, then at the right edge the
 * left-anchored buttons (Back, Next) followed by the right-anchored ones (Cancel, Help). Building
 * forgets the buttons, so one instance serves every step. T is the type the add methods return.
 */
public abstract class AbstractNavigationPanelBuilder<T> {
    private final List<AbstractButton> leftButtons = new ArrayList<>();
    private final List<AbstractButton> rightButtons = new ArrayList<>();

    protected abstract T getThis();

    protected abstract JPanel createNavigationBackgroundPanel();

    protected abstract JPanel createPanel(LayoutManager manager);

    protected abstract JComponent createFooterImage();

    public T addLeftAnchoredButtons(final AbstractButton... buttons) {
        Collections.addAll(leftButtons, buttons);
        return getThis();
    }

    public T addRightAnchoredButtons(final AbstractButton... buttons) {
        Collections.addAll(rightButtons, buttons);
        return getThis();
    }

    public JPanel buildNavigationPanel(final boolean showFooterImage) {
        final JPanel buttons = createPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        for (final AbstractButton button : leftButtons) {
            buttons.add(button);
        }
        buttons.add(Box.createHorizontalStrut(10));
        for (final AbstractButton button : rightButtons) {
            buttons.add(button);
        }
        leftButtons.clear();
        rightButtons.clear();
        final JPanel panel = createNavigationBackgroundPanel();
        panel.setLayout(new BorderLayout());
        if (showFooterImage) {
            panel.add(createFooterImage(), BorderLayout.WEST);
        }
        panel.add(buttons, BorderLayout.EAST);
        return panel;
    }
}
