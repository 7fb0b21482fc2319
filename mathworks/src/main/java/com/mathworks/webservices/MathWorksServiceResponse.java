package com.mathworks.webservices;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class MathWorksServiceResponse {

    @XmlElement(name = "requestId")
    private String requestId;

    public String getRequestId() {
        // A missing requestId is replaced with an empty string and stored, so callers never
        // receive null.
        if (requestId == null){
            requestId = "";
        }
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
