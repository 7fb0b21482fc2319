package com.mathworks.webservices.client.core;

/**
 * The client settings under the name the usage-data client takes.
 */
public class ClientConfiguration extends com.mathworks.webservices.ClientConfiguration {
}
