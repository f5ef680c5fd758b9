/*
 * Only holds the view interface that the real-name presenter reports to.
 */
package lib.game.sdk.base.impl.core.realname.mvp;

/**
 * Holder of the real-name page's MVP view.
 */
public class RealNameContract {

    public interface RealNameView {
        /**
         * The flags are the server's validated and adult answers; each is false when missing.
         */
        void onRealNameSuccess(boolean isSuccess, boolean isAdult);

        void onRealNameFail(int error, String message);

        void onBindSuccess(boolean isSuccess, boolean isAdult);

        void onBindFail(int error, String message);
    }
}
