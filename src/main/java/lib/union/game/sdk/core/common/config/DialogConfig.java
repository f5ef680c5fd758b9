/*
 * Holds the dialog animation choices, each carrying an int code.
 */
package lib.union.game.sdk.core.common.config;

/**
 * Dialog settings of the game dialog host: the flow animation of MainDialog.
 */
public class DialogConfig {

    public enum Animation {
        /**
         * The codes follow declaration order, from 0 for DEFAULT to 5 for TOP.
         */
        DEFAULT(0), NONE(1), LEFT(2), RIGHT(3), BOTTOM(4), TOP(5);

        public final int type;

        Animation(int type) {
            this.type = type;
        }
    }
}
