/*
 * Marker interface with no methods; it only gives the value-added service a type.
 */
package com.ss.union.game.sdk.core.valueAdded;

public interface IValueAddedService {
}
