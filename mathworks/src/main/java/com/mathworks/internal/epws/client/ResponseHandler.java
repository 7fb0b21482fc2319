/*
 * Turns an HTTP reply body into a model object with JAXB, reading it through a StAX stream reader.
 * Parse failures become MathWorksClientException, and the connection is released on every path.
 */
package com.mathworks.internal.epws.client;

import com.mathworks.webservices.MathWorksClientException;

import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.httpclient.HttpMethodBase;

public class ResponseHandler {
    /**
     * Created on first use by getContext and reused for later calls.
     */
    private JAXBContext context;

    @SuppressWarnings("unchecked")
    protected <T> T handleResponse(HttpMethodBase req, T type){
        try{
            // parse without DTDs or external entities
            XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader reader = inputFactory.createXMLStreamReader(req.getResponseBodyAsStream());
            return (T) getUnmarshaller().unmarshal(reader);
        }
        catch (JAXBException e){
            throw new MathWorksClientException("The client was not able to process the returned response", e);
        }
        catch (XMLStreamException e){
            throw new MathWorksClientException("The client was not able to process the returned response", e);
        }
        catch (IOException e){
            throw new MathWorksClientException("There was an error reading the response from the server", e);
        }
        finally {
            // Runs on success and on failure, so the response stream cannot be read again after
            // this method returns.
            req.releaseConnection();
        }
    }

    protected Unmarshaller getUnmarshaller() throws JAXBException{
        return getContext().createUnmarshaller();
    }

    protected JAXBContext getContext() throws JAXBException{
        if (context == null){
            // The context covers every JAXB class in the model package, so any of their root
            // elements can be unmarshalled.
            context = JAXBContext.newInstance("com.mathworks.internal.epws.client.model");
        }
        return context;
    }
}
