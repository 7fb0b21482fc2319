package com.mathworks.install;

import com.mathworks.install.input.ComponentSourceProvider;

import java.util.List;

/**
 * A component as its definition names it: its archive and the files the archive holds.
 */
public final class ComponentData {
    private final String name;
    private final String version;
    private final String platform;
    private final String archive;
    private final long size;
    private final List<String> files;
    private final String xml;
    private final ComponentSourceProvider componentSourceProvider;

    /**
     * The file list is kept as passed, not copied, so later changes by the caller show through
     * getFiles.
     */
    ComponentData(final String name, final String version, final String platform, final String archive, final long size,
                  final List<String> files, final String xml, final ComponentSourceProvider componentSourceProvider) {
        this.name = name;
        this.version = version;
        this.platform = platform;
        this.archive = archive;
        this.size = size;
        this.files = files;
        this.xml = xml;
        this.componentSourceProvider = componentSourceProvider;
    }

    public String getName() {
        return name;
    }

    /**
     * The key of the component in the installed-product data, such as "core 1.0".
     */
    public String getComponentNameAndVersion() {
        return name + ' ' + version;
    }

    /**
     * An arch string, or "common" for all platforms.
     */
    public String getPlatform() {
        // The container keys components by name and platform only, so two versions for the same
        // platform replace each other there.
        return platform;
    }

    /**
     * The archive's path, relative to the folder of the definition.
     */
    public String getArchive() {
        return archive;
    }

    public long getSize() {
        return size;
    }

    /**
     * The files the archive holds, relative to the install folder.
     */
    public List<String> getFiles() {
        return files;
    }

    public String getXML() {
        return xml;
    }

    /**
     * Null for components read from installed-product data.
     */
    public ComponentSourceProvider getComponentSourceProvider() {
        // A non-null provider supplies the archive's source when the component is fetched.
        return componentSourceProvider;
    }
}
