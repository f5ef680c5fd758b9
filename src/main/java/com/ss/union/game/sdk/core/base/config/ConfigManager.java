/*
 * Loads SDK settings into public static fields grouped by area: general app settings, login, the
 * float ball switch, push credentials and the pay key. init calls each group's parse in turn. Each
 * parse looks up resources by fixed name through ResUtil and writes the results into its group's
 * fields. The plain getters then return those fields. Nothing but the init call itself is
 * synchronized, so the fields are read without a lock.
 */
package com.ss.union.game.sdk.core.base.config;

import lib.union.game.sdk.core.common.util.ResUtil;

public class ConfigManager {

  /**
   * Runs every group's parse under the ConfigManager class lock. The groups share no fields, so
   * the order only decides which resources are read first. Calling init again re-reads every
   * resource.
   */
  public static synchronized void init() {
    AppConfig.parse();
    LoginConfig.parse();
    DanJuanConfig.parse();
    PushConfig.parse();
    PayConfig.parse();
  }

  /**
   * General app settings. The initializers are what the first parse passes as fallback values.
   */
  public static final class AppConfig {

    public static String mAppCompanyName = "";
    public static String mAppName = "";
    public static String mAppLogSchema = "";
    public static String mChannel = "";
    public static String mAppCompanyRegisterAddress = "";
    public static String mAppPrivacyUpdateTime = "";
    public static String mAppPrivacyValidTime = "";
    public static boolean mIsPrivolioProduct = false;
    public static boolean mIsDebug = false;
    public static boolean mIsOpenSplashEffect = false;
    /**
     * Starts at -1; it is the only int read in this group, taken from lg_age_tips_type.
     */
    public static int mAgeTipsType = -1;
    /**
     * Starts on, unlike the debug and splash switches, which start off.
     */
    public static boolean mIsOpenAdFunction = true;
    public static boolean mIsOpenEnvCheck = true;
    public static String mLoggerPrefix = "LG_LOGGER";

    public static String appCompanyName() {
      return mAppCompanyName;
    }

    public static String appName() {
      return mAppName;
    }

    public static String appLogSchema() {
      return mAppLogSchema;
    }

    public static String appChannel() {
      return mChannel;
    }

    public static String appCompanyRegisterAddress() {
      return mAppCompanyRegisterAddress;
    }

    public static String appPrivacyUpdateTime() {
      return mAppPrivacyUpdateTime;
    }

    public static String loggerPrefix() {
      return mLoggerPrefix;
    }

    public static String appPrivacyValidTime() {
      return mAppPrivacyValidTime;
    }

    public static boolean appIsPrivolioProduct() {
      return mIsPrivolioProduct;
    }

    public static boolean isDebug() {
      return mIsDebug;
    }

    public static boolean isOpenSplashEffect() {
      return mIsOpenSplashEffect;
    }

    public static int ageTipsType() {
      return mAgeTipsType;
    }

    public static boolean isOpenAdFunction() {
      return mIsOpenAdFunction;
    }

    public static boolean isOpenEnvCheck() {
      return mIsOpenEnvCheck;
    }

    /**
     * Each lookup passes the field's current value as the fallback argument. A second parse
     * therefore starts from whatever the first one left, not from the initializers. String,
     * boolean and int resources go through separate ResUtil helpers.
     */
    public static void parse() {
      mChannel = ResUtil.getStringOr("lg_app_channel", mChannel);
      mAppName = ResUtil.getStringOr("lg_app_name", mAppName);
      mAppCompanyName = ResUtil.getStringOr("lg_app_company_name",mAppCompanyName);
      mAppCompanyRegisterAddress =
          ResUtil.getStringOr("lg_app_company_register_address",
              mAppCompanyRegisterAddress);
      mAppPrivacyUpdateTime =
          ResUtil.getStringOr("lg_privacy_time_update", mAppPrivacyUpdateTime);
      mAppPrivacyValidTime =
          ResUtil.getStringOr("lg_privacy_time_valid", mAppPrivacyValidTime);
      mIsPrivolioProduct =
          ResUtil.getBoolean("lg_app_is_privolio_product", mIsPrivolioProduct);
      mIsDebug = ResUtil.getBoolean("lg_debug_switch", mIsDebug);
      mAppLogSchema = ResUtil.getStringOr("lg_applog_scheme", mAppLogSchema);

      mIsOpenSplashEffect =
          ResUtil.getBoolean("lg_splash_effect_switch", mIsOpenSplashEffect);
      mAgeTipsType = ResUtil.getInt("lg_age_tips_type", mAgeTipsType);
      mIsOpenAdFunction = ResUtil.getBoolean("lg_ad_function_switch", mIsOpenAdFunction);
      mIsOpenEnvCheck = ResUtil.getBoolean("lg_env_check_switch", mIsOpenEnvCheck);
      mLoggerPrefix =
          ResUtil.getStringOr("lg_logger_prefix", mLoggerPrefix);
    }
  }

  /**
   * Login mode and three one-key id and key pairs. After parse, mLoginMode holds one of the
   * LoginMode constants.
   */
  public static final class LoginConfig {
    public static boolean mSilentLoginFailShowToastSwitch = true;
    public static boolean mNickNameSystemSwitch = true;
    public static int mLoginMode = LoginMode.NO_USE_LOGIN;
    public static String mOneKeyCMAppID = "";
    public static String mOneKeyCMAppKey = "";
    public static String mOneKeyCTAppID = "";
    public static String mOneKeyCTAppKey = "";
    public static String mOneKeyCUAppID = "";
    public static String mOneKeyCUAppKey = "";

    /**
     * After parse, exactly one of these three checks is true, because parse folds every other
     * integer into NO_USE_LOGIN.
     */
    public static boolean isSilentLogin() {
      return mLoginMode == LoginMode.LOGIN_SILENT;
    }

    public static boolean isDialogLogin(){
      return  mLoginMode == LoginMode.LOGIN_NORMAL;
    }

    public static boolean isNoUserLogin(){
      return  mLoginMode == LoginMode.NO_USE_LOGIN;
    }

    public static boolean canShowToastWhenSilentLoginFail() {
      return mSilentLoginFailShowToastSwitch;
    }

    public static boolean isUseNickNameSystem() {
      return mNickNameSystemSwitch;
    }

    public static int loginMode() {
      return mLoginMode;
    }

    public static String oneKeyCMAppID() {
      return mOneKeyCMAppID;
    }

    public static String oneKeyCTAppID() {
      return mOneKeyCTAppID;
    }

    public static String oneKeyCUAppID() {
      return mOneKeyCUAppID;
    }

    public static String getOneKeyCMAppKey() {
      return mOneKeyCMAppKey;
    }

    public static String getOneKeyCTAppKey() {
      return mOneKeyCTAppKey;
    }

    public static String getOneKeyCUAppKey() {
      return mOneKeyCUAppKey;
    }

    /**
     * The only values parse keeps from lg_account_login_mode. NO_USE_LOGIN is -1, not 0.
     */
    public interface LoginMode {
      int LOGIN_SILENT = 1;
      int LOGIN_NORMAL = 2;
      int NO_USE_LOGIN = -1;
    }

    public static void parse() {
      // Unlike the other fields, the mode's fallback is always NO_USE_LOGIN rather than its
      // current value. A re-parse without the resource therefore resets it.
      mLoginMode = ResUtil.getInt("lg_account_login_mode", LoginMode.NO_USE_LOGIN);
      // Folds unknown values: a resource value of 0 or 3 fails all three comparisons and becomes
      // -1, so isNoUserLogin is true and the other two checks are false.
      if (mLoginMode != LoginMode.NO_USE_LOGIN
          && mLoginMode != LoginMode.LOGIN_NORMAL
          && mLoginMode != LoginMode.LOGIN_SILENT) {
        mLoginMode = LoginMode.NO_USE_LOGIN;
      }
      // Both switches start on and keep their current value as the fallback.
      mSilentLoginFailShowToastSwitch =
          ResUtil.getBoolean("lg_account_silent_login_fail_show_toast_switch",
              mSilentLoginFailShowToastSwitch);
      mNickNameSystemSwitch =
          ResUtil.getBoolean("lg_account_nick_name_system_switch",
              mNickNameSystemSwitch);
      // The cm, cu and ct id and key pairs are read independently, so an id can be set while its
      // key stays empty, or the reverse.
      mOneKeyCMAppID =
          ResUtil.getStringOr("lg_account_one_key_app_id_cm", mOneKeyCMAppID);
      mOneKeyCMAppKey =
          ResUtil.getStringOr("lg_account_one_key_app_key_cm", mOneKeyCMAppKey);
      mOneKeyCUAppID =
          ResUtil.getStringOr("lg_account_one_key_app_id_cu", mOneKeyCUAppID);
      mOneKeyCUAppKey =
          ResUtil.getStringOr("lg_account_one_key_app_key_cu", mOneKeyCUAppKey);
      mOneKeyCTAppID =
          ResUtil.getStringOr("lg_account_one_key_app_id_ct", mOneKeyCTAppID);
      mOneKeyCTAppKey =
          ResUtil.getStringOr("lg_account_one_key_app_key_ct", mOneKeyCTAppKey);
    }
  }

  /**
   * A single float ball switch, off unless the lg_dan_juan_float_ball_switch resource turns it on.
   */
  public static final class DanJuanConfig {
    public static boolean mDanJuanFloatBallSwitch = false;

    public static boolean isOpenFloatBall() {
      return mDanJuanFloatBallSwitch;
    }

    public static void parse() {
      mDanJuanFloatBallSwitch =
          ResUtil.getBoolean("lg_dan_juan_float_ball_switch", mDanJuanFloatBallSwitch);
    }
  }

  /**
   * Push ids, keys and secrets for several channels, each empty until its resource supplies a
   * value. The field names do not always match the resource names read in parse.
   */
  public static final class PushConfig {
    public static boolean isOpenDebug;
    public static String hw_app_id = "";
    public static String hw_app_key = "";
    public static String umeng_app_key = "";
    public static String umeng_message_secret = "";
    public static String xm_app_id = "";
    public static String xm_app_key = "";
    public static String mz_app_id = "";
    public static String mz_app_key = "";
    public static String oppo_app_key = "";
    public static String oppo_app_secret = "";

    public static String vivo_app_id = "";
    public static String vivo_app_key = "";

    public static boolean isDebug() {
      return isOpenDebug;
    }

    public static String getHw_app_id() {
      return hw_app_id;
    }

    public static String getHw_app_key() {
      return hw_app_key;
    }

    public static String getUmeng_app_key() {
      return umeng_app_key;
    }

    public static String getUmeng_message_secret() {
      return umeng_message_secret;
    }

    public static String getXm_app_id() {
      return xm_app_id;
    }

    public static String getXm_app_key() {
      return xm_app_key;
    }

    public static String getMz_app_id() {
      return mz_app_id;
    }

    public static String getMz_app_key() {
      return mz_app_key;
    }

    public static String getOppo_app_key() {
      return oppo_app_key;
    }

    public static String getOppo_app_secret() {
      return oppo_app_secret;
    }

    public static String getVivo_app_id() {
      return vivo_app_id;
    }

    public static String getVivo_app_key() {
      return vivo_app_key;
    }

    public static void parse() {
      // Only the debug switch uses a fixed false fallback. Re-parsing without the resource turns
      // it off even if it was on.
      isOpenDebug = ResUtil.getBoolean("lg_push_debug_switch", false);
      hw_app_id = ResUtil.getStringOr("huawei_appId", hw_app_id);
      hw_app_key = ResUtil.getStringOr("huawei_app_key", hw_app_key);
      umeng_app_key = ResUtil.getStringOr("umeng_app_key", umeng_app_key);
      umeng_message_secret =
          ResUtil.getStringOr("umeng_message_secret", umeng_message_secret);
      xm_app_id = ResUtil.getStringOr("xiaomi_push_app_id", xm_app_id);
      xm_app_key = ResUtil.getStringOr("xiaomi_push_app_key", xm_app_key);
      mz_app_id = ResUtil.getStringOr("meizu_push_app_id", mz_app_id);
      mz_app_key = ResUtil.getStringOr("meizu_push_app_key", mz_app_key);
      oppo_app_key = ResUtil.getStringOr("oppo_push_app_key", oppo_app_key);
      oppo_app_secret =
          ResUtil.getStringOr("oppo_push_app_secret", oppo_app_secret);
      vivo_app_id = ResUtil.getStringOr("vivo_app_id", vivo_app_id);
      // This key field is read from a resource whose name ends in api_key rather than app_key.
      vivo_app_key = ResUtil.getStringOr("vivo_api_key", vivo_app_key);
    }
  }

  /**
   * Holds the pay key string read from lg_pay_key; it stays empty until parse finds a value.
   */
  public static final class PayConfig {
    public static String payKey = "";

    public static String getPayKey() {
      return payKey;
    }

    public static void parse() {
      payKey = ResUtil.getStringOr("lg_pay_key", payKey);
    }
  }
}
