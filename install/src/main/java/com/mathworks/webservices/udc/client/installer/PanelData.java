package com.mathworks.webservices.udc.client.installer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Usage data of one wizard panel; setters found by reflection like InstallerUdcData's.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PanelData {

    /**
     * All wrapper types, so unset values stay null and are left out of the XML. Setter parameter
     * types must match the exact class of the collected value.
     */
    private String name;
    private Boolean helpUsed;
    private Boolean backUsed;
    private Boolean canceled;
    private Long timeSpentOnPanel;

    public void setName(final String name) {
        this.name = name;
    }

    public void setHelpUsed(final Boolean helpUsed) {
        this.helpUsed = helpUsed;
    }

    public void setBackUsed(final Boolean backUsed) {
        this.backUsed = backUsed;
    }

    public void setCanceled(final Boolean canceled) {
        this.canceled = canceled;
    }

    public void setTimeSpentOnPanel(final Long timeSpentOnPanel) {
        this.timeSpentOnPanel = timeSpentOnPanel;
    }
}
