package com.mathworks.instutil.wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Lays out the rows of a wizard page in a grid bag, beside the main image or without it. Building
 * empties the builder, so one instance serves every page. T is the type the add methods return.
 */
public abstract class AbstractPanelBuilder<T> {
    private static final int GAP = 5;
    private static final int INDENT = 20;

    private final List<JComponent> components = new ArrayList<>();
    private final List<GridBagConstraints> constraints = new ArrayList<>();

    protected abstract T getThis();

    protected abstract JPanel createPanel(LayoutManager manager);

    protected abstract JComponent createPrivacyPolicyLabel();

    protected abstract JPanel createBackgroundPanel();

    protected abstract JComponent createMainImage();

    public T addRow(final JComponent component) {
        return add(component, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0);
    }

    public T addLeftWeightedRow(final JComponent component) {
        return add(component, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0);
    }

    public T addRightAnchoredRow(final JComponent component) {
        return add(component, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0);
    }

    public T addSubRow(final JComponent component) {
        return add(component, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, INDENT, 0);
    }

    public T addVerticalFillRow(final JComponent... fillComponents) {
        final JPanel stack = createPanel(new GridLayout(0, 1, 0, GAP));
        for (final JComponent component : fillComponents) {
            stack.add(component);
        }
        final JPanel filler = createPanel(new BorderLayout());
        filler.add(stack, BorderLayout.NORTH);
        return add(filler, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 0, 1);
    }

    /**
     * The rows on the right of the main image, with the privacy policy label below the image.
     */
    public JPanel buildPanel() {
        final JPanel side = createPanel(new BorderLayout(0, GAP));
        side.add(createMainImage(), BorderLayout.CENTER);
        side.add(createPrivacyPolicyLabel(), BorderLayout.SOUTH);
        final JPanel panel = buildImagelessPanel();
        panel.add(side, BorderLayout.WEST);
        return panel;
    }

    public JPanel buildImagelessPanel() {
        final JPanel content = createPanel(new GridBagLayout());
        for (int i = 0; i < components.size(); i++) {
            content.add(components.get(i), constraints.get(i));
        }
        components.clear();
        constraints.clear();
        final JPanel panel = createBackgroundPanel();
        panel.setLayout(new BorderLayout(2 * GAP, 0));
        panel.add(content, BorderLayout.CENTER);
        return panel;
    }

    private T add(final JComponent component, final int fill, final int anchor, final int indent, final double weighty) {
        final GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = components.size();
        c.weightx = 1.0;
        c.weighty = weighty;
        c.fill = fill;
        c.anchor = anchor;
        c.insets = new Insets(GAP, GAP + indent, 0, GAP);
        components.add(component);
        constraints.add(c);
        return getThis();
    }
}
