/*
 * Declares the ad operations a bridge can call: per-user loads and plays by SDK name, showing a
 * banner in a given container, and loads and plays by ad unit id with visibility, orientation,
 * position or size.
 */
package app.ads;

import android.widget.FrameLayout;

public interface AdAdapter {
    void setCallback(AdBridgeCallback callback);

    void loadAdForUser(String user, String sdkName);
    void showBanner(FrameLayout previewView);
    void loadAdForUserWithFlag(String user, String sdkName, Boolean fromJS);
    void playAdForUser(String user, String sdkName);

    void loadAdWithOptions(String adUnitId, Boolean visible, Integer orientation, Float x, Float y);
    void playAdWithOptions(String adUnitId, Boolean visible, Integer orientation, Float x, Float y);
    void loadAdSize(String adUnitId, Integer size, Float imgWidth, Float imgHeight);
    void playAdSize(String adUnitId, Integer size, Float imgWidth, Float imgHeight);
}
