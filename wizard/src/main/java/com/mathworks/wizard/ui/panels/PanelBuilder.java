package com.mathworks.wizard.ui.panels;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Lays out a panel row by row; building returns the panel and starts a new one, so one builder
 * serves every panel.
 */
public interface PanelBuilder {
    /**
     * A row the component fills across.
     */
    PanelBuilder addRow(JComponent component);

    /**
     * A row with the component at its preferred size on the left.
     */
    PanelBuilder addLeftWeightedRow(JComponent component);

    /**
     * A row with the component at its right edge, as used for the Reset buttons.
     */
    PanelBuilder addRightAnchoredRow(JComponent component);

    /**
     * An indented row, below the row before it.
     */
    PanelBuilder addSubRow(JComponent component);

    /**
     * A row that takes the spare height; with no components it is empty space.
     */
    PanelBuilder addVerticalFillRow(JComponent... components);

    /**
     * The rows beside the main image.
     */
    JPanel buildPanel();

    /**
     * The rows alone, without the main image that buildPanel places beside them.
     */
    JPanel buildImagelessPanel();
}
