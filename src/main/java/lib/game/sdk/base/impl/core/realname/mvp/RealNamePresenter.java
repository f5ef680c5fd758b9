/*
 * Sends an ID number and name to one of two real-name endpoints and reports the answer to the
 * attached view. verifyRealName checks for this device, keyed by AppLog's device id; bindRealName
 * binds to the logged-in account by its token. Both use the same form fields and read the same two
 * flags from the response data.
 */
package lib.game.sdk.base.impl.core.realname.mvp;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import lib.game.sdk.base.net.RequestManager;
import lib.sdk.core.login.module.callback.RequestCallback;
import lib.union.game.sdk.core.common.mvp.Presenter;
import union.sdk.core.feature.account.manager.AccountManager;

/**
 * Real-name presenter: sends the ID number and name to the SDK server, for the
 * logged-in account (bind) or for this device (verify), and tells the page the answer.
 */
public class RealNamePresenter extends Presenter<RealNameContract.RealNameView> {

    public void verifyRealName(String idCard, String name) {
        Map<String, String> params = params(idCard, name);
        params.put("did", AppLog.getDid());
        RequestManager.post(CoreUrls.RealName.URL_DEVICE_REAL_NAME, params, new RequestCallback<JSONObject>() {
            @Override
            public void handleResult(JSONObject data) {
                // The page may have detached before the answer arrives, so a null view skips the
                // report.
                if (view != null) {
                    // optBoolean gives false for a missing flag, so an empty data object reads as
                    // not validated and not adult.
                    view.onRealNameSuccess(data.optBoolean("identify_validated"), data.optBoolean("is_adult"));
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view != null) {
                    view.onRealNameFail(code, message);
                }
            }
        });
    }

    public void bindRealName(String idCard, String name) {
        Map<String, String> params = params(idCard, name);
        // A null token is left out of the form by RequestManager.post.
        params.put("token", AccountManager.getInstance().getToken());
        RequestManager.post(CoreUrls.RealName.URL_IDENTIFY_VALIDATE, params, new RequestCallback<JSONObject>() {
            @Override
            public void handleResult(JSONObject data) {
                if (view != null) {
                    view.onBindSuccess(data.optBoolean("identify_validated"), data.optBoolean("is_adult"));
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view != null) {
                    view.onBindFail(code, message);
                }
            }
        });
    }

    private static Map<String, String> params(String idCard, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("id_card", idCard);
        params.put("name", name);
        return params;
    }
}
