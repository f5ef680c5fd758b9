/*
 * Only queries: nothing here changes the config, so the methods need no order of calls and can be
 * asked at any time.
 */
package com.ss.union.game.sdk.core.base.cps;

/**
 * What the CPS channel config offers: whether it is on, push, the simple-channel flag, and the
 * mapping of ad code ids and third-party parameters.
 */
public interface ICpsInject {
    boolean isEnable();

    boolean isPushEnable();

    boolean isSimpleCpsChannel();

    String getAdCpsCodeId(String codeId);

    String cpReplace(String toCheck);
}
