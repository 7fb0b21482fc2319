/*
 * Creates the client used for sending usage data. Each call makes a fresh UDCClientImpl with a
 * default ClientConfiguration, then lets the web-service configurator set it up for the usage
 * endpoint, which is read once when the class loads.
 */
package com.mathworks.professionalinstaller.udc;

import com.mathworks.mlwebservices.WSEndPoints;
import com.mathworks.mlwebservices.ws_client_core.DefaultMathWorksWebServiceClientConfigurator;
import com.mathworks.webservices.client.core.ClientConfiguration;
import com.mathworks.webservices.udc.client.UDCClient;
import com.mathworks.webservices.udc.client.UDCClientImpl;

public class InstallerUDCClientFactory {
   /**
    * Read when the class loads, so every client this factory creates uses the endpoint in effect
    * at that moment.
    */
   private static final String INSTALLER_UDC_ENDPOINT = WSEndPoints.getUDCEndPoint();

   /**
    * No instances; createClient is static.
    */
   private InstallerUDCClientFactory() {
   }

   public static UDCClient createClient() {
      final ClientConfiguration clientConfiguration = new ClientConfiguration();
      final UDCClientImpl client = new UDCClientImpl(clientConfiguration);
      final DefaultMathWorksWebServiceClientConfigurator configurator = new DefaultMathWorksWebServiceClientConfigurator(INSTALLER_UDC_ENDPOINT);
      // The configurator, built with the usage endpoint, prepares the client before it is
      // returned.
      configurator.configureClient(client);
      return client;
   }

}
