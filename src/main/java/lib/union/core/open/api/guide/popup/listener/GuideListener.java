/*
 * A single callback for when the guide popup flow ends.
 */
package lib.union.core.open.api.guide.popup.listener;

public interface GuideListener {
    void onFinish();
}
