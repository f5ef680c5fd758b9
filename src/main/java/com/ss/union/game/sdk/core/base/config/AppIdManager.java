/*
 * Keeps one process-wide set of ids parsed from an encoded app id string. init looks for the
 * encoded string in the game_applog_stats preferences first and falls back to the lg_app_id string
 * resource, caching a resource value into preferences. syncAppId replaces both the set and the
 * cached string when a different non-empty value arrives. Both build an AppIdEntity, which decodes
 * the string and reads its JSON fields. Both hold the class lock, as do the entity getters, which
 * return an empty string while no entity exists.
 */
package com.ss.union.game.sdk.core.base.config;

import android.text.TextUtils;

import lib.union.game.sdk.core.common.util.ResUtil;
import union.game.sdk.core.base.common.util.SpStore;
import union.game.sdk.core.base.common.util.CpsStringDecoder;
import app.core.util.log.AdLogger;

import org.json.JSONObject;

public class AppIdManager {

  /**
   * Name of the string resource used as the fallback source; it is not the same as
   * AppIdEntity.KEY_LG_APP_ID, which is a JSON key inside the decoded id.
   */
  public static final String KEY_LG_APP_ID = "lg_app_id";
  /**
   * Null until init or syncAppId succeeds; until then every entity getter below returns an empty
   * string.
   */
  public static volatile AppIdEntity appIdEntity;
  /**
   * Preferences file and key under which the encoded id string is cached; init and syncAppId both
   * write here.
   */
  public static final String SP_NAME_FOR_APP_ID = "game_applog_stats";
  public static final String KEY_APP_ID_IN_SP = "appID";

  public synchronized static void init() {
    try {
      // Prefer the id cached in preferences, fall back to the string resource.
      SpStore store = SpStore.get(SP_NAME_FOR_APP_ID, 0);
      String secretAppId = null;
      if (store != null) {
        secretAppId = store.getString(KEY_APP_ID_IN_SP, "");
      }
      // Marks that the id came from resources, so it is written back to preferences only in that
      // case; a value found in preferences is not rewritten.
      boolean useResId = false;
      if (TextUtils.isEmpty(secretAppId)) {
        secretAppId = ResUtil.getString(KEY_LG_APP_ID);
        useResId = true;
      }
      // Both sources are empty: log and return, leaving appIdEntity as it was rather than clearing
      // it.
      if (TextUtils.isEmpty(secretAppId)) {
        AdLogger.log(
            "secretAppId is null，please check 【"
                + KEY_LG_APP_ID
                + "】in string.xml ");
        return;
      }
      // The constructor throws if decoding or JSON parsing fails; the catch below then logs and
      // nothing is cached. The entity is assigned before the write, so it stays set even if the
      // write fails.
      appIdEntity = new AppIdEntity(secretAppId);
      if (useResId) {
        store.putString(KEY_APP_ID_IN_SP, secretAppId);
      }
    } catch (Throwable e) {
      AdLogger.logError(e, "AppIdManager init Error");
    }
  }

  public synchronized static void syncAppId(String secretAppId) {
    if (TextUtils.isEmpty(secretAppId)) {
      return;
    }
    // The same encoded id as the current entity: skip re-decoding and rewriting preferences.
    if (appIdEntity != null) {
      if (secretAppId.equals(appIdEntity.mSecretAppID)) {
        return;
      }
    }
    // A decode or parse failure leaves the previous entity and the stored id untouched, and the
    // error is dropped without logging.
    try {
      appIdEntity = new AppIdEntity(secretAppId);
      SpStore store = SpStore.get(SP_NAME_FOR_APP_ID, 0);
      store.putString(KEY_APP_ID_IN_SP, secretAppId);
    } catch (Throwable e) {
    }
  }

  public static String sdkAid() {
    return "SDK_AID_PLACEHOLDER";
  }

  public static String sdkDemoAid(){
    return "SDK_DEMO_AID_PLACEHOLDER";
  }

  /**
   * Returns the raw encoded string as passed in, not a decoded field.
   */
  public synchronized static String secretAppId() {
   return appIdEntity == null ? "" : appIdEntity.mSecretAppID;
  }

  public synchronized static String appLogScheme() {
    if (appIdEntity != null) {
      return appIdEntity.mAppLogScheme;
    }
    return "";
  }

  public synchronized static String lgAppID() {
    if (appIdEntity != null) {
      return appIdEntity.mLgAppID;
    }
    return "";
  }

  public synchronized static String adAppID() {
    if (appIdEntity != null) {
      return appIdEntity.mAdAppID;
    }
    return "";
  }

  public synchronized static String apAppID() {
    if (appIdEntity != null) {
      return appIdEntity.mApAppID;
    }
    return "";
  }

  public synchronized static String ttAppKey() {
    if (appIdEntity != null) {
      return appIdEntity.mTtAppKey;
    }
    return "";
  }

  public synchronized static String dyAppKey() {
    if (appIdEntity != null) {
      return appIdEntity.mDyAppKey;
    }
    return "";
  }

  public synchronized static String dyPlatformAppId() {
    if (appIdEntity != null) {
      return appIdEntity.mDyPlatformAppId;
    }
    return "";
  }

  public final static class AppIdEntity {

    public String mSecretAppID;

    public String mLgAppID;
    public String mAdAppID;
    public String mDyAppKey;
    public String mApAppID;
    public String mTtAppKey;
    public String mAppLogScheme;
    public String mDyPlatformAppId;

    public static final String KEY_LG_APP_ID = "appID";
    public static final String KEY_AD_APP_ID = "ad_appID";
    public static final String KEY_AP_APP_ID = "ap_appID";
    public static final String KEY_DY_APP_ID = "dy_appID";
    public static final String KEY_TT_APP_ID = "tt_appID";
    public static final String KEY_APP_LOG_SCHEME = "applog_schema_url";
    public static final String KEY_DY_PLATFORM_APP_ID = "douyin_platform_app_id";

    /**
     * The undecoded input is kept in mSecretAppID before parsing, and syncAppId compares against
     * it. The string goes through CpsStringDecoder and the result is read as a JSON object.
     * optString gives an empty string for any absent key, so only undecodable or non-JSON input
     * fails.
     */
    public AppIdEntity(String secretAppId) throws Throwable {
      mSecretAppID = secretAppId;
      String decodeStr;
      try {
        decodeStr = CpsStringDecoder.decode(secretAppId);
        JSONObject jsonObject = new JSONObject(decodeStr);
        mLgAppID = jsonObject.optString(KEY_LG_APP_ID);

        mApAppID = jsonObject.optString(KEY_AP_APP_ID);
        mAdAppID = jsonObject.optString(KEY_AD_APP_ID);
        mDyAppKey = jsonObject.optString(KEY_DY_APP_ID);
        mTtAppKey = jsonObject.optString(KEY_TT_APP_ID);
        mDyPlatformAppId = jsonObject.optString(KEY_DY_PLATFORM_APP_ID);
        mAppLogScheme = jsonObject.optString(KEY_APP_LOG_SCHEME);

      } catch (Throwable e) {
        // Rethrown so init and syncAppId see the failure and keep their previous entity.
        throw e;
      }
    }
  }
}
