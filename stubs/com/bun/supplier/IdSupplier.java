/*
 * Stand-in for the MSA device-id SDK's id supplier (com.bun.supplier), which no registry serves.
 */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
