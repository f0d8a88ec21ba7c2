/*
 * Stand-in for the MSA device-id SDK (the OAID service, not rebuilt here): the id supplier of version 1.0.25.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
