/*
 * Builds the form parameters for a real-name or anti-addiction call and posts them through
 * RequestManager. The runtime class of the request decides the URL and the fields sent. The same
 * request object is then filled from the reply, or from the error, and sent back on the session
 * handler. LoginPresenter tells success from failure by the message code and tells the reply kind
 * by the object's class.
 */
package lib.union.core.module.realname;

import android.content.Context;
import android.os.Message;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import lib.game.sdk.base.net.RequestCallback;
import lib.game.sdk.base.net.RequestError;
import lib.game.sdk.base.net.RequestManager;
import lib.game.sdk.base.net.RequestParam;
import lib.union.core.module.realname.model.AntiAddictionConfig;
import lib.union.core.module.realname.request.AccountRealNameRequest;
import lib.union.core.module.realname.request.AntiAddictionRequest;
import lib.union.core.module.realname.request.DeviceRealNameRequest;
import lib.union.core.module.realname.request.RealNameRequest;
import sdk.union.core.common.util.LoginSession;
import sdk.union.core.feature.account.presenter.LoginPresenter;

/**
 * Sends a real-name or anti-addiction request to the SDK server. The request itself comes back as
 * message 10 (filled in) or 11 (with the error).
 */
public class RealNameApi {

    public RealNameApi(Context context) {
    }

    /**
     * Both overloads funnel into post, which dispatches on the runtime class, not on the declared
     * type.
     */
    public void send(LoginSession session, RealNameRequest request) {
        post(session, request);
    }

    public void send(LoginSession session, AntiAddictionRequest request) {
        post(session, request);
    }

    private void post(final LoginSession session, final Object request) {
        // The device id is sent with every request, and value turns nulls into empty strings.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("did", value(AppLog.getDid())));
        String url;
        // The account subclass is checked before the device subclass, and anything that is neither
        // is taken as an AntiAddictionRequest in the last branch.
        if (request instanceof AccountRealNameRequest) {
            AccountRealNameRequest account = (AccountRealNameRequest) request;
            url = CoreUrls.RealName.URL_IDENTIFY_VALIDATE;
            params.add(new RequestParam("open_id", value(account.openId)));
            params.add(new RequestParam("token", value(account.token)));
            params.add(new RequestParam("id_card", value(account.idCard)));
            params.add(new RequestParam("name", value(account.realName)));
        } else if (request instanceof DeviceRealNameRequest) {
            DeviceRealNameRequest device = (DeviceRealNameRequest) request;
            url = CoreUrls.RealName.URL_DEVICE_REAL_NAME;
            params.add(new RequestParam("id_card", value(device.idCard)));
            params.add(new RequestParam("name", value(device.realName)));
        } else {
            AntiAddictionRequest anti = (AntiAddictionRequest) request;
            url = CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO;
            // Sends the enum constant's name, for example ACCOUNT.
            params.add(new RequestParam("type", String.valueOf(anti.type)));
            params.add(new RequestParam("token", value(anti.token)));
            params.add(new RequestParam("open_id", value(anti.openId)));
        }
        RequestManager.getInstance().request(url, params, new RequestCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    // A reply without a data object is parsed as an empty one, so every optX call
                    // returns false or 0.
                    JSONObject data = new JSONObject(content).optJSONObject("data");
                    data = data == null ? new JSONObject() : data;
                    // RealNameRequest covers both the account and the device request, and their
                    // results land in the shared base fields.
                    if (request instanceof RealNameRequest) {
                        ((RealNameRequest) request).identified = data.optBoolean("identify_validated");
                        ((RealNameRequest) request).adult = data.optBoolean("is_adult");
                    } else {
                        AntiAddictionRequest anti = (AntiAddictionRequest) request;
                        anti.enabled = data.optBoolean("enabled");
                        anti.startTime = data.optLong("start_time");
                        anti.endTime = data.optLong("end_time");
                        anti.everyDay = data.optBoolean("every_day");
                        // Kept as the last known state: a later failed query falls back to it.
                        AntiAddictionConfig config = AntiAddictionManager.getInstance().getAntiAddictionConfig();
                        // startTime stays on the request only, because the config has no field for
                        // it.
                        config.enabled = anti.enabled;
                        config.endTime = anti.endTime;
                        config.everyDay = anti.everyDay;
                    }
                } catch (Exception ignore) {
                }
                // MSG_SUCCESS is sent even when parsing threw, in which case the request holds
                // whatever was set before the exception. The handler receives it on its own
                // thread.
                session.sendMessage(Message.obtain(session, LoginPresenter.MSG_SUCCESS, request));
            }

            @Override
            public void onError(RequestError error) {
                // On error the shared config is left untouched, so the last known anti-addiction
                // state survives.
                if (request instanceof RealNameRequest) {
                    ((RealNameRequest) request).errorCode = error.getCode();
                    ((RealNameRequest) request).errorMsg = error.getMessage();
                } else {
                    ((AntiAddictionRequest) request).errorCode = error.getCode();
                    ((AntiAddictionRequest) request).errorMsg = error.getMessage();
                }
                session.sendMessage(Message.obtain(session, LoginPresenter.MSG_FAILURE, request));
            }
        });
    }

    /**
     * Turns null into an empty string so that no null value goes into a form parameter.
     */
    private static String value(String s) {
        return s == null ? "" : s;
    }
}
