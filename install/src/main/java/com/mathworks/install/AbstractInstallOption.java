package com.mathworks.install;

/**
 * An option holding its type, selection and context; subclasses give its commands. Options have
 * no name of their own in this code.
 */
public abstract class AbstractInstallOption implements InstallOption {
    private final InstallOptionType type;
    private boolean selected;
    /**
     * Null until setContext is called.
     */
    private String context;

    /**
     * The name is accepted but not stored. The type is fixed here, while the selection can change
     * later.
     */
    protected AbstractInstallOption(final String name, final boolean selected, final InstallOptionType type) {
        this.selected = selected;
        this.type = type;
    }

    @Override
    public InstallOptionType getType() {
        return type;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getContext() {
        return context;
    }

    @Override
    public void setContext(final String context) {
        this.context = context;
    }
}
