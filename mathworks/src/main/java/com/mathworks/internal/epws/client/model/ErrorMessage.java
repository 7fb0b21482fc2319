package com.mathworks.internal.epws.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * One error of an error answer: the service's code and its message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ErrorMessage {

    /**
     * Each field is null when its element is missing from the answer.
     */
    @XmlElement(name = "code")
    private String code;
    @XmlElement(name = "message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
