package com.mathworks.install;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Components by "name platform"; safe for the parallel parsers of the installed-product data.
 */
final class ComponentContainerImpl implements ComponentContainer {
    private static final String COMMON = "common";
    private final Map<String, ComponentData> components = new ConcurrentHashMap<String, ComponentData>();

    @Override
    public void addComponent(final ComponentData component) {
        // The key is "name platform", for example "rt common". A later component with the same key
        // replaces the earlier one, whatever its version.
        components.put(component.getName() + ' ' + component.getPlatform(), component);
    }

    @Override
    public ComponentData getComponent(final String name, final String arch) {
        final ComponentData component = components.get(name + ' ' + arch);
        // The exact platform is tried first. For example, when "rt glnxa64" is absent, "rt common"
        // is returned.
        return component != null ? component : components.get(name + ' ' + COMMON);
    }

    @Override
    public ComponentData[] getComponents(final String name) {
        final List<ComponentData> named = new ArrayList<ComponentData>();
        // Every entry is scanned, and the order of the result is whatever the map yields.
        for (ComponentData component : components.values()) {
            if (component.getName().equals(name)) {
                named.add(component);
            }
        }
        return named.toArray(new ComponentData[0]);
    }
}
