/*
 * Stand-in for the account SDK's (passport) mobile API client, which no registry serves. It asks
 * the SDK server (LGUris setting) to send an SMS code and to turn a typed code into a ticket, and
 * answers on the main thread.
 */
package lib.account.api.client.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import lib.account.api.client.core.model.ApiResponse;
import lib.account.api.client.mobile.callback.sms.SendCodeCallback;
import lib.account.api.client.mobile.callback.sms.TicketCallback;
import lib.account.api.client.mobile.model.SendCodeData;
import lib.account.api.client.mobile.model.TicketData;
import lib.game.sdk.base.net.RequestManager;
import lib.game.sdk.base.net.RequestParam;
import lib.game.sdk.login.account.ApiConstants;

public class AccountApi {
    private final Handler main = new Handler(Looper.getMainLooper());

    public static AccountApi create(Context context) {
        return new AccountApi();
    }

    /** mobile is "<area>-<number>"; captcha is the typed image captcha or null. */
    public void sendCode(final String mobile, final String captcha, final int scene, final SendCodeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RequestParam> params = new ArrayList<>();
                params.add(new RequestParam("mobile", mobile));
                params.add(new RequestParam("captcha", captcha));
                params.add(new RequestParam("scene", String.valueOf(scene)));
                params.add(new RequestParam("device_id", AppLog.getDid()));
                final JSONObject answer = call(ApiConstants.SEND_CODE, params);
                final ApiResponse<SendCodeData> response = new ApiResponse<>();
                SendCodeData data = new SendCodeData();
                fill(response, answer);
                JSONObject json = answer.optJSONObject("data");
                data.raw = answer;
                data.errorCode = response.errorCode;
                data.errorMessage = response.errorMessage;
                if (json != null) {
                    data.retryInterval = json.optInt("retry_time", 30);
                    data.scenario = json.optInt("scene", scene);
                    data.captcha = json.optString("captcha", null);
                    data.ticket = json.optString("ticket", null);
                }
                response.data = data;
                response.needSecureCaptcha = response.errorCode == 1105;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.success) {
                            callback.onSuccess(response);
                        } else if (response.needSecureCaptcha) {
                            callback.onSliderRequired(response);
                        } else {
                            callback.onError(response, response.errorCode);
                        }
                    }
                });
            }
        }).start();
    }

    /** Checks the typed SMS code for "<area>-<number>"; a right one gives a ticket. */
    public void getTicket(final String mobile, final String code, final String captcha, final TicketCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RequestParam> params = new ArrayList<>();
                params.add(new RequestParam("mobile", mobile));
                params.add(new RequestParam("code", code));
                params.add(new RequestParam("captcha", captcha));
                params.add(new RequestParam("device_id", AppLog.getDid()));
                JSONObject answer = call(ApiConstants.GET_TICKET, params);
                final ApiResponse<TicketData> response = new ApiResponse<>();
                fill(response, answer);
                TicketData data = new TicketData();
                data.raw = answer;
                JSONObject json = answer.optJSONObject("data");
                data.ticket = json == null ? null : json.optString("ticket", null);
                response.data = data;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.success) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response, response.errorCode);
                        }
                    }
                });
            }
        }).start();
    }

    private static void fill(ApiResponse<?> response, JSONObject answer) {
        response.raw = answer;
        response.errorCode = answer.optInt("code", -1);
        response.errorMessage = answer.optString("message");
        response.success = response.errorCode == 0;
    }

    private static JSONObject call(String url, List<RequestParam> params) {
        try {
            return new JSONObject(RequestManager.post(url, params));
        } catch (Exception e) {
            try {
                return new JSONObject().put("code", -1).put("message", "网络异常，请稍后重试");
            } catch (Exception impossible) {
                return new JSONObject();
            }
        }
    }
}
