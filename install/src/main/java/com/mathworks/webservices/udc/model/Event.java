package com.mathworks.webservices.udc.model;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One usage-data event: a key and its data, in a session, at a date.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"eventKey", "eventData", "sessionKey", "eventDate", "applicationComponent"})
public class Event {

    // propOrder fixes the element order in the XML and must list every mapped field. A field added
    // here but not there makes JAXB reject the class.
    private String eventKey;
    private String eventData;
    private String sessionKey;
    // Written in the XML date-time form by JAXB's default Date mapping.
    private Date eventDate;
    private String applicationComponent;

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(final String eventKey) {
        this.eventKey = eventKey;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(final String eventData) {
        this.eventData = eventData;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(final String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setEventDate(final Date eventDate) {
        this.eventDate = eventDate;
    }

    public void setApplicationComponent(final String applicationComponent) {
        this.applicationComponent = applicationComponent;
    }
}
