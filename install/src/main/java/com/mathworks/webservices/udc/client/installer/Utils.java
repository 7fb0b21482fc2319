package com.mathworks.webservices.udc.client.installer;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Turns the installer usage data into its XML.
 */
public class Utils {

    public String convertInstallerUdcObjToString(final InstallerUdcData data, final boolean formatted) throws JAXBException {
        // A new JAXBContext at each call.
        final Marshaller marshaller = JAXBContext.newInstance(InstallerUdcData.class).createMarshaller();
        // True gives indented XML with line breaks; false puts it on one line.
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, formatted);
        final StringWriter writer = new StringWriter();
        marshaller.marshal(data, writer);
        return writer.toString();
    }
}
