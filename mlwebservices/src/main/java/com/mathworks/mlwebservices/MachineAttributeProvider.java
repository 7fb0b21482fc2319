/*
 * Source of the machine attributes, supplied as an array.
 */
package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v6.MWAMachineAttribute;

public interface MachineAttributeProvider {

    MWAMachineAttribute[] getMachineAttributes();

}
