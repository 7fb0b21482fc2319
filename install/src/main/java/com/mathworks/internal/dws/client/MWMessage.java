package com.mathworks.internal.dws.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A message of the download service; severity 1 is an error.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class MWMessage {

    /**
     * A primitive, so a message without a severity reads as 0, not as an error.
     */
    private int severity;
    private String description;

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(final int severity) {
        this.severity = severity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }
}
