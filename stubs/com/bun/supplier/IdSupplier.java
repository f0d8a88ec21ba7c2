/*
 * Stand-in for the MSA device-id SDK (the OAID service, not rebuilt here): the id supplier of version 1.0.13.
 */
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
