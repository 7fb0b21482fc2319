package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v6.ArrayOfString;

import java.util.Properties;

public class ControllingProductProvider {

    private static String MATLAB_PRODUCTS = "ML";
    private static String DISCOVERY_PRODUCTS = "DW";
    private static String REPORT_BUILDER_PRODUCTS = "PR";
    private static String POLYSPACE_PROCESS = "PF";
    private static String POLYSPACE_ADDON = "PA";

    public ArrayOfString getControllingProducts(final Properties props) {
        final ArrayOfString controllingProducts = new ArrayOfString();
        // Only the presence of the "polyspace" key is checked, so any value selects the two
        // Polyspace codes instead of the three default ones.
        if (props.getProperty("polyspace") != null) {
            controllingProducts.addItem(POLYSPACE_PROCESS);
            controllingProducts.addItem(POLYSPACE_ADDON);
        } else {
            controllingProducts.addItem(MATLAB_PRODUCTS);
            controllingProducts.addItem(DISCOVERY_PRODUCTS);
            controllingProducts.addItem(REPORT_BUILDER_PRODUCTS);
        }
        return controllingProducts;

    }

}
