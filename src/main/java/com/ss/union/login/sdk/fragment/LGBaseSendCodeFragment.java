package com.ss.union.login.sdk.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bytedance.applog.AppLog;

import d.d.d.a_2;
import d.d.d.d_2;
import d.d.i.b.a.j_2;
import d.d.i.b.k.a.b_2;
import game.union.sdk.config.settings.SdkConfig;

import org.json.JSONObject;

/**
 * 获取验证码相关统一封装类
 * 滑块验证码等
 */
public class LGBaseSendCodeFragment extends AbsMobileFragment {
    public j_2 accountApi;
    public a_2 sliderVerifier;

    /**
     * Any failure here is only logged and leaves sliderVerifier null. onActivityCreated then tries
     * again the next time it runs.
     */
    private void initSliderVerifier() {
        try {
            Log.e("LGBaseSendCodeFragment", "initSliderVerificationCodeSDK: getAppID ---" + AppLog.getAid());
            d_2.b_2 turingConfigBuilder = new d_2.b_2();
            turingConfigBuilder.a(AppLog.getAid());
            turingConfigBuilder.b(SdkConfig.getInstance().getChannel());
            turingConfigBuilder.c("1.7.0.3");
            turingConfigBuilder.d(getResources().getConfiguration().locale.getLanguage());
            turingConfigBuilder.e(SdkConfig.getInstance().getAppKey());
            turingConfigBuilder.a(d_2.c_2.REGION_CHINA);
            turingConfigBuilder.g(AppLog.getDid());
            turingConfigBuilder.f(AppLog.getIid());
            d_2 turingConfig = turingConfigBuilder.a(getContext().getApplicationContext());
            turingConfig.a(1105);
            sliderVerifier = a_2.d().a(turingConfig);
        } catch (Exception e) {
            Log.e("BdTuringConfig", Log.getStackTraceString(e));
        }

    }

    /**
     * 从响应数据中取出 logid，取不到时返回 null
     */
    public String extractLogId(d.d.i.b.a.a.d_2 response) {
        // A body without a logid key yields the empty string from optString, not null.
        if (response != null) {
            b_2 responseBody = response.h;
            if (responseBody != null) {
                JSONObject jsonObject = responseBody.e;
                if (jsonObject != null) {
                    return jsonObject.optString("logid");
                }
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (sliderVerifier == null) {
            initSliderVerifier();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps one client per fragment object across repeated onCreate calls.
        if (null == accountApi) {
            accountApi = d.d.i.b.g.d_2.b(getActivity().getApplicationContext());
        }
    }

    public boolean isCaptchaErrorCode(int errorCode) {
        // The range is inclusive: 1201 through 1206 are the six captcha codes, and 1200 and 1207
        // fall outside.
        return errorCode >= 1201 && errorCode <= 1206;
    }
}
