/*
 * String values a request can list as authorization contexts; they are sent as repeated "context"
 * parameters.
 */
package com.mathworks.internal.epws.client;

public class AuthorizationContext {
    public static final String DESKTOP = "DESKTOP";
    public static final String MOTW = "MOTW";
    public static final String ML_MOBILE = "ML_MOBILE";
    public static final String UTILITY_COMPUTING = "UTILITY_COMPUTING";
}
