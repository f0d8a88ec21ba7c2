/*
 * Stand-in for the MSA device-id SDK (the OAID service, not rebuilt here): the id supplier of version 1.0.10.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
