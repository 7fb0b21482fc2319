package com.mathworks.instutil;

/**
 * A platform that can be chosen for download, by its arch string.
 */
public class AvailablePlatform {
    private final String name;
    /**
     * Only the selection changes after construction; the name stays fixed.
     */
    private boolean selected;

    public AvailablePlatform(final String name, final boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }
}
