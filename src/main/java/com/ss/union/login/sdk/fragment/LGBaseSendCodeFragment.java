/*
 * Base for fragments that request SMS codes. onCreate creates the AccountApi that subclasses use
 * for requests, and onActivityCreated sets up a slider verifier once. Subclasses also use
 * extractLogId to pull a log id for analytics and isCaptchaErrorCode to tell captcha failures
 * apart from other errors.
 */
package com.ss.union.login.sdk.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bytedance.applog.AppLog;

import lib.account.api.client.core.model.ApiData;
import lib.account.api.client.core.model.ApiResponse;
import lib.account.api.client.mobile.AccountApi;
import lib.account.verify.SliderConfig;
import lib.account.verify.SliderVerifier;
import lib.union.core.config.base.SdkConfig;

import org.json.JSONObject;

/**
 * 获取验证码相关统一封装类
 * 滑块验证码等
 */
public class LGBaseSendCodeFragment extends AbsMobileFragment {
    public AccountApi accountApi;
    public SliderVerifier sliderVerifier;

    /**
     * Builds the slider config from the AppLog device ids, the SdkConfig channel and app key, and
     * the current locale's language. Any exception is logged and leaves sliderVerifier null, and
     * callers check for null before using it.
     */
    private void initSliderVerifier() {
        try {
            Log.e("LGBaseSendCodeFragment", "initSliderVerificationCodeSDK: getAppID ---" + AppLog.getAid());
            SliderConfig.Builder turingConfigBuilder = new SliderConfig.Builder();
            turingConfigBuilder.aid(AppLog.getAid());
            turingConfigBuilder.channel(SdkConfig.getInstance().getChannel());
            turingConfigBuilder.sdkVersion("1.7.0.3");
            turingConfigBuilder.language(getResources().getConfiguration().locale.getLanguage());
            turingConfigBuilder.appKey(SdkConfig.getInstance().getAppKey());
            turingConfigBuilder.region(SliderConfig.Region.REGION_CHINA);
            turingConfigBuilder.did(AppLog.getDid());
            turingConfigBuilder.iid(AppLog.getIid());
            SliderConfig turingConfig = turingConfigBuilder.build(getContext().getApplicationContext());
            turingConfig.setScene(1105);
            sliderVerifier = SliderVerifier.getInstance().init(turingConfig);
        } catch (Exception e) {
            Log.e("BdTuringConfig", Log.getStackTraceString(e));
        }

    }

    /**
     * 从响应数据中取出 logid，取不到时返回 null
     */
    public String extractLogId(ApiResponse<? extends ApiData> response) {
        if (response != null) {
            ApiData responseBody = response.data;
            if (responseBody != null) {
                JSONObject jsonObject = responseBody.raw;
                if (jsonObject != null) {
                    // optString gives an empty string, not null, when the key is absent. Null is
                    // returned only when the response, its data or the raw object is null.
                    return jsonObject.optString("logid");
                }
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initializes only once per fragment instance, even if onActivityCreated runs again.
        if (sliderVerifier == null) {
            initSliderVerifier();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null == accountApi) {
            // Uses the application context, so the API object does not hold on to the activity.
            accountApi = AccountApi.create(getActivity().getApplicationContext());
        }
    }

    public boolean isCaptchaErrorCode(int errorCode) {
        // An inclusive range of six codes: 1201 and 1206 give true, while 1200 and 1207 give
        // false.
        return errorCode >= 1201 && errorCode <= 1206;
    }
}
