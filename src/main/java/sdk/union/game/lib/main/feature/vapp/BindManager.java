package sdk.union.game.lib.main.feature.vapp;

import org.json.JSONObject;

import sdk.shared.core.common.net.BaseResponse;
import sdk.shared.core.vapp.BindCallback;
import sdk.shared.core.vapp.BindRequest;
import sdk.shared.core.vapp.model.BindInfo;
import sdk.shared.core.vapp.model.response.BindResponse;

/**
 * The V-app bind of the older page generation, through the same server request as BindRequest;
 * answers come on the main thread.
 */
public class BindManager {

    public interface Callback {
        void onSuccess(BindResult result);

        void onError(int code, String msg, JSONObject json);
    }

    /** Refusals the page explains on its "already bound" panel; a retry is for a V account bound to another. */
    public static class ErrorType {
        public static boolean isRecoverable(int code) {
            return code == BindResponse.ALREADY_BOUND || code == BindResponse.BOUND_TO_OTHER;
        }

        public static boolean isRetryable(int code) {
            return code == BindResponse.BOUND_TO_OTHER;
        }
    }

    public static void bind(String vToken, String openId, String guestToken, final Callback callback) {
        BindRequest.forUser(null, vToken, openId, guestToken, new BindCallback() {
            @Override
            public void onResult(BaseResponse result) {
                onSuccess((BindResponse) result);
            }

            @Override
            public void onSuccess(BindResponse result) {
                callback.onSuccess(BindResult.parse(toJson(result)));
            }

            @Override
            public void onFailure(BindResponse result, int code) {
                callback.onError(code, result.message, toJson(result));
            }
        }).run();
    }

    /** The bind of the device's guest account. */
    public static void bindWithAccount(String vToken, String openId, String guestToken, Callback callback) {
        bind(vToken, openId, guestToken, callback);
    }

    private static JSONObject toJson(BindResponse response) {
        JSONObject json = new JSONObject();
        try {
            if (response.data instanceof BindInfo) {
                json.put("desc", ((BindInfo) response.data).desc);
            }
        } catch (Exception ignore) {
        }
        return json;
    }
}
