/*
 * Stand-in for the MSA device-id SDK (the OAID service, not rebuilt here): the listener of version 1.0.13.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
