package com.mathworks.install;

/**
 * An option holding its name, type, selection and context; subclasses give its commands.
 */
public abstract class AbstractInstallOption implements InstallOption {
    private final String name;
    private final InstallOptionType type;
    private boolean selected;
    private String context;

    protected AbstractInstallOption(final String name, final boolean selected, final InstallOptionType type) {
        this.name = name;
        this.selected = selected;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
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
