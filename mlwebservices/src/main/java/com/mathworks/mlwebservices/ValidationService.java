/*
 * Remote activation checks in two forms: validate, refresh and deactivate, each once with an
 * activation key and once with an entitlement id. Every call takes a product number, machine
 * attributes and a client name, and may throw RemoteException. The response type depends on the
 * operation, not on which identifier was used.
 */
package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v6.MWADeactivateResponse;
import com.mathworks.internal.mwaws.client.v6.MWAMachineAttribute;
import com.mathworks.internal.mwaws.client.v6.MWARefreshRightsResponse;
import com.mathworks.internal.mwaws.client.v6.MWAValidateResponse;

import java.rmi.RemoteException;

public interface ValidationService extends Service {

    public MWAValidateResponse validate(int product, MWAMachineAttribute[] machineAttributes, String activationKey, String clientName) throws RemoteException;

    public MWARefreshRightsResponse refresh(int product, MWAMachineAttribute[] machineAttributes, String activationKey, String clientName) throws RemoteException;

    /**
     * The deactivate calls put the key or id first and add a host id before the client name, an
     * argument order unlike validate and refresh.
     */
    public MWADeactivateResponse deactivate(String activationKey, int product, MWAMachineAttribute[] machineAttributes, String hostid, String clientName) throws RemoteException;

    public MWAValidateResponse validateByEntitlementId(int product, MWAMachineAttribute[] machineAttributes, String id, String clientName) throws RemoteException;

    public MWARefreshRightsResponse refreshByEntitlementId(int product, MWAMachineAttribute[] machineAttributes, String id, String clientName) throws RemoteException;

    public MWADeactivateResponse deactivateByEntitlementId(String id, int product, MWAMachineAttribute[] machineAttributes, String hostid, String clientName) throws RemoteException;

}
