/*
 * Holds the logged-in account's identity and status, and converts it between server JSON, a Parcel
 * and an outgoing JSON object. fromJson reads the server fields. As a side effect, it caches the
 * whole response in shared preferences when the login type is LOGIN_TYPE_DY and a non-empty
 * "third_party_scope" array is present. nickname and avatar are inherited from BaseUser.
 * writeToParcel and the Parcel constructor share one field order, with each boolean sent as a
 * single byte.
 */
package com.ss.union.login.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import lib.union.core.config.base.SdkConfig;
import sdk.union.core.feature.account.model.LoginConstants;
import sdk.shared.core.login.module.data.model.user.BaseUser;
import sdk.union.core.base.sms.FunnelTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User extends BaseUser implements Parcelable {
    public String token;

    public String openId;

    public String thirdPartyOpenId;

    // 当前登录方式
    public String loginType;

    // 是否已登录
    public boolean loggedIn;

    /**
     * fromJson fills this from "mobile", defaulting to an empty string; the switch screen compares
     * it with the carrier-reported number.
     */
    public String mobile;

    // 是否已实名认证
    public boolean identifyValidated;

    // true：成年 false：未成年
    public boolean adult;

    // 是否为首次登录
    public boolean firstLogin;

    /**
     * Missing strings become empty strings and missing flags become false. loggedIn is not read
     * here, so a freshly parsed user has it false.
     */
    public static User fromJson(JSONObject json) {
        User user = new User();
        user.token = json.optString("auto_login_token", "");
        user.openId = json.optString("open_id");
        user.thirdPartyOpenId = json.optString("third_party_open_id", "");
        user.loginType = json.optString("login_type");
        user.nickname = json.optString("nickname", "");
        user.avatar = json.optString("avatar", "");
        user.mobile = json.optString("mobile", "");
        user.adult = json.optBoolean("is_adult", false);
        user.identifyValidated = json.optBoolean("has_identify_validated", false);

        user.firstLogin = json.optBoolean("first_login", false);

        JSONArray thirdJsonArray = json.optJSONArray("third_party_scope");

        // The stored value is the full response JSON, not just the scope array, and it overwrites
        // any earlier entry. Otherwise preferences are left untouched, so an older cached value
        // stays.
        if (LoginConstants.LoginType.LOGIN_TYPE_DY.getValue().equals(user.loginType) && thirdJsonArray != null && thirdJsonArray.length() > 0) {
            // 抖音登录有第三方scope配置，需要缓存到本地
            // 索引存储的时候判定一下当前用户登录类型是否是抖音，不是抖音不存储
            SdkConfig.getInstance().getPreferences().edit().putString("third_party_scope", json.toString()).apply();
        }

        return user;
    }

    @Override
    public String toString() {
        // Prints every field, including the auto-login token.
        return "User{" +
                "token='" + token + '\'' +
                ", open_id='" + openId + '\'' +
                ", third_party_open_id='" + thirdPartyOpenId + '\'' +
                ", login_type='" + loginType + '\'' +
                ", nick_name='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", mIsLogin=" + loggedIn +
                ", mobile='" + mobile + '\'' +
                ", is_identify_validated=" + identifyValidated +
                ", is_adult=" + adult +
                ", isFirstLogin=" + firstLogin +
                '}';
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match User(Parcel): four strings, nickname and avatar, the loggedIn byte,
        // mobile, then three flag bytes.
        dest.writeString(this.token);
        dest.writeString(this.openId);
        dest.writeString(this.thirdPartyOpenId);
        dest.writeString(this.loginType);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeByte(this.loggedIn ? (byte) 1 : (byte) 0);
        dest.writeString(this.mobile);
        dest.writeByte(this.identifyValidated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.adult ? (byte) 1 : (byte) 0);
        dest.writeByte(this.firstLogin ? (byte) 1 : (byte) 0);
    }

    public User() {
    }

    public User(Parcel in) {
        this.token = in.readString();
        this.openId = in.readString();
        this.thirdPartyOpenId = in.readString();
        this.loginType = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written.
        this.loggedIn = in.readByte() != 0;
        this.mobile = in.readString();
        this.identifyValidated = in.readByte() != 0;
        this.adult = in.readByte() != 0;
        this.firstLogin = in.readByte() != 0;
    }

    /**
     * Uses the same key names fromJson reads, plus "is_login" for loggedIn. If a put throws, the
     * error is logged and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject map = new JSONObject();
        try {
            map.put("is_login", loggedIn);
            map.put("open_id", openId);
            map.put("third_party_open_id", thirdPartyOpenId);
            map.put("auto_login_token", token);
            map.put("login_type", loginType);
            map.put("nickname", nickname);
            map.put("avatar", avatar);
            map.put("mobile", mobile);
            map.put("is_adult", adult);
            map.put("has_identify_validated", identifyValidated);
            map.put("first_login", firstLogin);
        } catch (JSONException e) {
            FunnelTracker.log("LightGameLog", "toJson JSONException:" + Log.getStackTraceString(e));
        }

        return map;
    }
}
