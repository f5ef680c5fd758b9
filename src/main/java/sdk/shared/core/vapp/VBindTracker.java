/*
 * Thin static wrappers that each call one AdVolumeStats method, in pairs of plain and FromV
 * variants, plus one for an account already bound. They add no data or logic of their own.
 */
package sdk.shared.core.vapp;

import sdk.union.game.lib.main.feature.vapp.AdVolumeStats;

/**
 * Events of the V-app bind page: AdVolumeStats's, under this page's names.
 */
public class VBindTracker extends AdVolumeStats {
    public static void trackShow() {
        pageShow();
    }

    public static void trackShowFromV() {
        pageShowFromV();
    }

    public static void trackLater() {
        clickLater();
    }

    public static void trackLaterFromV() {
        clickLaterFromV();
    }

    public static void trackBind() {
        bindNow();
    }

    public static void trackBindFromV() {
        bindNowFromV();
    }

    public static void trackAlreadyBound() {
        alreadyBound();
    }
}
