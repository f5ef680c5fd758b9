/*
 * Tells the phone page which dialing area was picked, or how the picker was left.
 */
package sdk.union.core.login.mobile.contract.area;

import sdk.union.core.login.mobile.model.Area;

public interface OnAreaSelectListener {
    /** The chosen area, or null when the picker was left by back, close or a tap outside. */
    void onAreaSelected(Area area, boolean isClickBack, boolean isClickClose);
}
