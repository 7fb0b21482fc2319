package com.mathworks.webservices.udc.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The body of one upload: events/event.
 */
@XmlRootElement(name = "events")
@XmlAccessorType(XmlAccessType.FIELD)
public class Events {

    /**
     * Each entry is written as one event element under events; an empty list gives an empty events
     * element.
     */
    private final List<Event> event = new ArrayList<Event>();

    /**
     * The live list: adding to it adds to the upload.
     */
    public List<Event> getEvent() {
        return event;
    }
}
