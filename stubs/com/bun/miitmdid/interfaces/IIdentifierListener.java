/*
 * Stand-in for the MSA device-id SDK (the OAID service, not rebuilt here): the listener of version 1.0.25.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
