/*
 * Stand-in for the MSA device-id SDK (the OAID service, not rebuilt here): the listener of version 1.0.10.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
