/*
 * Static adult flag, false until setAdult is called; nothing here resets it.
 */
package lib.game.sdk.base.impl.core.realname.state;

/**
 * Whether the verified player is an adult, as the last real-name check of this device said.
 */
public class RealNameState {
    public static boolean adult;

    public static void setAdult(boolean isAdult) {
        adult = isAdult;
    }
}
