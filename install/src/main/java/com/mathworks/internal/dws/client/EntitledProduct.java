package com.mathworks.internal.dws.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A product the login is entitled to: its product number (bit) and the newest version allowed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EntitledProduct {

    /**
     * A primitive, so an answer without this element reads as 0.
     */
    private int bitNumber;
    /**
     * Null when the answer leaves it out.
     */
    private String version;

    public int getBitNumber() {
        return bitNumber;
    }

    public void setBitNumber(final int bitNumber) {
        this.bitNumber = bitNumber;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }
}
