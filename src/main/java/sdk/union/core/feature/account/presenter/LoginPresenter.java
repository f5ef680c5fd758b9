/*
 * Sends the guest, auto, code, bind and captcha requests through the shared RequestManager and
 * turns each asynchronous reply into an event object that goes to a Handler. Most requests start
 * from buildParams, which supplies the app id, device id, request type and login type. A bind
 * request also carries the current account's open id and token. The guest and auto logins reply to
 * a plain Handler; the other requests reply to a LoginSession, which is itself a Handler because
 * send accepts it. parseUser reads the user from every successful reply's "data" object.
 */
package sdk.union.core.feature.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.applog.AppLog;
import com.ss.union.login.sdk.model.User;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import lib.game.sdk.base.net.RequestCallback;
import lib.game.sdk.base.net.RequestError;
import lib.game.sdk.base.net.RequestManager;
import lib.game.sdk.base.net.RequestParam;
import lib.game.sdk.login.account.ApiConstants;
import lib.union.core.config.base.SdkConfig;
import sdk.core.modules.login.mobile.event.BindResult;
import sdk.core.modules.login.mobile.event.CaptchaEvent;
import sdk.core.modules.login.mobile.event.LoginError;
import sdk.core.modules.login.mobile.event.LoginFailure;
import sdk.union.core.common.net.AuthParam;
import sdk.union.core.common.util.LoginSession;
import sdk.union.core.feature.account.model.LoginConstants.LoginType;
import sdk.union.core.feature.account.model.LoginResponse;
import union.sdk.core.feature.account.manager.AccountManager;

/**
 * The login requests. Each reply reaches the page's handler as message 10 (success) or 11
 * (failure): a guest login as LoginResponse, an auto login as LoginError, a code or ticket login as
 * LoginFailure, a bind as BindResult, a new captcha as CaptchaEvent.
 */
public class LoginPresenter {
    public static final int MSG_SUCCESS = 10;
    public static final int MSG_FAILURE = 11;

    /**
     * Holds no state: each request is built from its arguments and the shared singletons.
     */
    public LoginPresenter(Activity activity) {
    }

    /** A new guest account for this device. */
    public static void guestLogin(Context context, Handler handler) {
        // The same request as start(context, handler).
        start(context, handler);
    }

    public static void start(Context context, final Handler handler) {
        // The callback runs once the request ends; the handler then delivers the message on its
        // own looper.
        RequestManager.getInstance().request(ApiConstants.GUEST_LOGIN,
                buildParams("NORMAL", LoginType.LOGIN_TYPE_GUEST), new RequestCallback() {
                    @Override
                    public void onSuccess(String content) {
                        LoginResponse response = new LoginResponse();
                        // parseUser returns null when the body is not JSON or lacks a "data"
                        // object, and the reply is still sent as a success.
                        response.user = response.data = parseUser(content);
                        send(handler, MSG_SUCCESS, response);
                    }

                    @Override
                    public void onError(RequestError error) {
                        LoginResponse response = new LoginResponse();
                        response.code = error.getCode();
                        response.message = error.getMessage();
                        // String.valueOf turns a null body into the text "null", so detail and
                        // extra are never null.
                        response.detail = response.extra = String.valueOf(error.body);
                        send(handler, MSG_FAILURE, response);
                    }
                });
    }

    /** Logs in again with a saved token. */
    public static void autoLogin(Context context, Handler handler, String token, String loginType, String did) {
        start(context, handler, token, loginType, did);
    }

    /**
     * Builds its own fields instead of using buildParams: it sends no "type", uses the caller's
     * device id, and sends the login type as the raw string it was given.
     */
    public static void start(Context context, final Handler handler, String token, final String loginType, String did) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("app_id", SdkConfig.getInstance().getAppId()));
        params.add(new RequestParam("device_id", did));
        params.add(new RequestParam("token", token));
        params.add(new RequestParam("login_type", loginType));
        RequestManager.getInstance().request(ApiConstants.AUTO_LOGIN, params, new RequestCallback() {
            @Override
            public void onSuccess(String content) {
                LoginError result = new LoginError();
                result.user = parseUser(content);
                // The login type is captured at call time, so the reply reports the type the
                // request was made with.
                result.loginType = result.authType = loginType;
                send(handler, MSG_SUCCESS, result);
            }

            @Override
            public void onError(RequestError error) {
                LoginError result = new LoginError();
                // Each value is copied into both field names, so code that reads either name sees
                // the same result.
                result.code = result.errorCode = error.getCode();
                result.message = result.errorMsg = error.getMessage();
                result.loginType = result.authType = loginType;
                result.detail = result.extra = String.valueOf(error.body);
                send(handler, MSG_FAILURE, result);
            }
        });
    }

    /** Login with a third-party authorization code or a phone ticket. */
    public void login(final LoginSession session, String code, final LoginType loginType) {
        // The login type goes out as loginType.getValue(); the code is added after the shared
        // fields.
        List<RequestParam> params = buildParams("NORMAL", loginType);
        params.add(new RequestParam("code", code));
        RequestManager.getInstance().request(ApiConstants.CODE_LOGIN, params, new RequestCallback() {
            @Override
            public void onSuccess(String content) {
                LoginFailure result = new LoginFailure();
                result.user = parseUser(content);
                result.loginType = loginType;
                // The reply goes to the session, which receives it as a Handler message.
                send(session, MSG_SUCCESS, result);
            }

            @Override
            public void onError(RequestError error) {
                LoginFailure result = new LoginFailure();
                result.code = result.errorCode = error.getCode();
                result.message = result.errorMsg = error.getMessage();
                result.loginType = loginType;
                send(session, MSG_FAILURE, result);
            }
        });
    }

    /**
     * The same request as login.
     */
    public void loginWithAuthCode(LoginSession session, String code, LoginType loginType) {
        login(session, code, loginType);
    }

    /** Binds the current guest account to the account the code or ticket proves. */
    public void bindAccount(final LoginSession session, final LoginType loginType, String token, String code) {
        // "BIND" makes buildParams add the current account's open_id and token before the code and
        // visitor_token.
        List<RequestParam> params = buildParams("BIND", loginType);
        params.add(new RequestParam("code", code));
        params.add(new RequestParam("visitor_token", token));
        // Uses the same endpoint as login; only the "type" field and the extra bind fields tell
        // the two requests apart.
        RequestManager.getInstance().request(ApiConstants.CODE_LOGIN, params, new RequestCallback() {
            @Override
            public void onSuccess(String content) {
                BindResult result = new BindResult();
                result.user = parseUser(content);
                result.loginType = loginType;
                send(session, MSG_SUCCESS, result);
            }

            @Override
            public void onError(RequestError error) {
                BindResult result = new BindResult();
                result.errorCode = error.getCode();
                result.errorMsg = error.getMessage();
                result.loginType = loginType;
                // As in the guest login, a null body becomes the text "null".
                result.extra = String.valueOf(error.body);
                send(session, MSG_FAILURE, result);
            }
        });
    }

    public void bind(LoginSession session, LoginType loginType, String userId, String code) {
        // The visitor token is the current account's token, the same value buildParams sends as
        // "token".
        bindAccount(session, loginType, AccountManager.getInstance().getToken(), code);
    }

    public void visitorBind(LoginSession session, List<?> params, String visitorToken, String ticket) {
        // A phone bind: the ticket travels as the "code" field.
        bindAccount(session, LoginType.LOGIN_TYPE_PHONE, visitorToken, ticket);
    }

    /** Asks the server for a new captcha image for the scene. */
    public void refreshCaptcha(final LoginSession session, int scene) {
        // A captcha request uses the phone login type plus a "scene" field, with the number sent
        // as text.
        List<RequestParam> params = buildParams("NORMAL", LoginType.LOGIN_TYPE_PHONE);
        params.add(new RequestParam("scene", String.valueOf(scene)));
        RequestManager.getInstance().request(ApiConstants.CAPTCHA, params, new RequestCallback() {
            @Override
            public void onSuccess(String content) {
                CaptchaEvent event = new CaptchaEvent();
                try {
                    // optString gives "" when "captcha" is missing; if the body is not JSON or has
                    // no "data" object, the exception is swallowed, captchaData keeps its default,
                    // and the event is still sent as a success.
                    event.captchaData = new JSONObject(content).getJSONObject("data").optString("captcha");
                } catch (Exception ignore) {
                }
                send(session, MSG_SUCCESS, event);
            }

            @Override
            public void onError(RequestError error) {
            }
        });
    }

    /** The fields every login request carries; a bind also carries the current account. */
    public static List<RequestParam> buildParams(String type, LoginType loginType) {
        // Field order: app_id, device_id, type, login_type, then the bind fields.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("app_id", SdkConfig.getInstance().getAppId()));
        params.add(new RequestParam("device_id", AppLog.getDid()));
        params.add(new RequestParam("type", type));
        params.add(new RequestParam("login_type", loginType.getValue()));
        // Comparing on the constant does not throw when type is null; a null type simply adds no
        // bind fields.
        if ("BIND".equals(type)) {
            params.add(new RequestParam("open_id", AccountManager.getInstance().getOpenId()));
            params.add(new RequestParam("token", AccountManager.getInstance().getToken()));
        }
        return params;
    }

    /**
     * Copies the same fields, by name and value and in the same order, into AuthParam objects.
     */
    public static List<AuthParam> buildAuthParams(String type, LoginType loginType) {
        List<AuthParam> params = new ArrayList<>();
        for (RequestParam param : buildParams(type, loginType)) {
            params.add(new AuthParam(param.name, param.value));
        }
        return params;
    }

    /** The user in a reply's "data", or null. */
    public static User parseUser(String content) {
        try {
            // getJSONObject throws when "data" is missing or is not an object; that exception, or
            // one from User.fromJson, becomes null.
            return User.fromJson(new JSONObject(content).getJSONObject("data"));
        } catch (Exception e) {
            return null;
        }
    }

    private static void send(Handler handler, int what, Object obj) {
        // With a null handler the reply is dropped without notice; Message.obtain takes a pooled
        // message whose target is the handler.
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, obj));
        }
    }
}
