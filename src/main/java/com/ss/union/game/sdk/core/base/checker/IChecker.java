/*
 * Abstract class rather than an interface, so each check extends it and overrides check().
 */
package com.ss.union.game.sdk.core.base.checker;

/**
 * A configuration check of the self-check engine: check() returns its report text.
 */
public abstract class IChecker {
    public abstract String check();
}
