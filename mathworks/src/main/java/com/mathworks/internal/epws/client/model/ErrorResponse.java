package com.mathworks.internal.epws.client.model;

import com.mathworks.webservices.MathWorksServiceResponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Body of every answer but 200: the requestId and the errors, nested as errors/error.
 */
@XmlRootElement(name = "ErrorResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class ErrorResponse extends MathWorksServiceResponse {

    @XmlElement(name = "error")
    @XmlElementWrapper(name = "errors")
    private List<ErrorMessage> errors;

    public List<ErrorMessage> getErrors() {
        // With no errors element the field is null. An empty list is stored and returned instead,
        // so callers can check the size without a null test.
        if (errors == null) {
            errors = new ArrayList<ErrorMessage>();
        }
        return errors;
    }
}
