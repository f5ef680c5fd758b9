/*
 * Lists the window animations under fixed int values that travel in a dialog's arguments.
 */
package lg.union.sdk.module.dialog.flow;

/**
 * Window animation a MainDialog enters and leaves with, passed as the int value under "flow_animation".
 */
public class DialogAnimation {

    public enum AnimationType {
        DEFAULT(0), RIGHT(1), LEFT(2), BOTTOM(3), TOP(4), NONE(5);

        /**
         * The number stored in the arguments; it is set explicitly for each constant.
         */
        public final int value;

        AnimationType(int value) {
            this.value = value;
        }
    }
}
