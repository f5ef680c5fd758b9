/*
 * Marker interface with no methods; it only gives the debug service a type.
 */
package com.ss.union.game.sdk.core.debug;

public interface IDebugService {
}
