/*
 * One callback that carries the new orientation value.
 */
package sdk.shared.core.vapp.buoy;

/**
 * Hears the float buoy's container turn to another screen orientation.
 */
public interface BuoyLayoutListener {
    void onOrientationChanged(int orientation);
}
