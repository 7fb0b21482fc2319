package com.mathworks.install;

/**
 * The components read from definitions, by name and platform.
 */
public interface ComponentContainer {
    /**
     * Adds the component, replacing one of the same name and platform.
     */
    void addComponent(ComponentData component);

    /**
     * The component for the platform, else the one for all platforms ("common"), else null.
     */
    ComponentData getComponent(String name, String arch);

    /**
     * The component of this name for every platform.
     */
    ComponentData[] getComponents(String name);
}
