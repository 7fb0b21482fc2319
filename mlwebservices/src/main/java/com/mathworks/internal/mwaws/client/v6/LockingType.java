package com.mathworks.internal.mwaws.client.v6;

/**
 * A way of locking a licence (user or computer based), with the licence management types it allows.
 */
public class LockingType {
    private String name;
    private String displayLabel;
    /**
     * Written as one properties element with an item element per entry.
     */
    private ArrayOfString properties;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * displayLabel has no setter; it is filled by a BeanXml read.
     */
    public String getDisplayLabel() {
        return displayLabel;
    }

    public ArrayOfString getProperties() {
        return properties;
    }

    public void setProperties(final ArrayOfString properties) {
        this.properties = properties;
    }
}
