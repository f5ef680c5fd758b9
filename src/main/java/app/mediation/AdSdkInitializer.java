/*
 * Starts the ad stack in a fixed order and keeps the resulting process-wide state in static
 * fields. init stores the app id, prepares AdSettings, loads the OAID, then builds and starts the
 * base ad SDK and, only if that succeeds, the mediation SDK. initialized becomes true only after
 * both SDKs start without throwing. The OAID is first read from PreferenceStore and may be
 * replaced later by an asynchronous callback; the base SDK reads it through getDevOaid when it
 * needs it, so a value that arrives after init is still served. syncDidToAd pushes a device id
 * into AdSettings afterwards.
 */
package app.mediation;

import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTDownloadEventLogger;
import com.ss.android.download.api.config.IDownloadCustomChecker;
import com.ss.android.downloadlib.TTDownloader;

import app.util.AppContextHolder;
import app.core.util.PreferenceStore;
import app.core.util.TextHelper;
import app.core.util.log.AdLogger;
import app.mediation.settings.AdSettings;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * 广告SDK初始化管理器
 */
public class AdSdkInitializer {
    public static String appId;
    /**
     * Stays false if either SDK start throws; nothing in this class sets it back to false once it
     * is true.
     */
    public static boolean initialized;
    /**
     * Starts empty, is overwritten by initOaid with the cached preference value, then by the value
     * from the OAID callback.
     */
    public static String oaid = "";
    /**
     * Preference key under which the OAID from the callback is cached, so the next start can use
     * it before the callback fires.
     */
    public static final String OAID_PREF_KEY = "KEY_SP_OAID";

    /**
     * 获取 OAID
     */
    public static String getOaid() {
        return oaid;
    }

    /**
     * 设置 OAID
     */
    public static String setOaid(String id) {
        oaid = id;
        return oaid;
    }

    /**
     * 初始化广告SDK
     */
    public static void init(String appId, String appName, String pubDid, boolean isDebug, TTDownloadEventLogger logger) {
        AdSdkInitializer.appId = appId;

        // Settings are prepared first because every builder call below reads from AdSettings.
        AdSettings.prepare();

        // OAID failures are logged and swallowed so SDK start continues with whatever oaid already
        // holds, possibly still its initial empty value.
        try {
            initOaid();
        } catch (Throwable e) {
            AdLogger.log("fun_ad_Mediation 网盟广告", "initTTAdSDK  initOaid," + e.getMessage());
            e.printStackTrace();
        }

        try {
            //构造初始化参数
            TTAdConfig.Builder configBuilder = new TTAdConfig.Builder();
            configBuilder.appId(appId)
                    .appName(appName)
                    .paid(AdSettings.isPaid())
                    .supportMultiProcess(AdSettings.isSupportMultiProcess())
                    .useTextureView(AdSettings.isUseTextureView())
                    .debug(isDebug)
                    .allowShowPageWhenScreenLock(AdSettings.isAllowShowPageWhenScreenLock())
                    .allowShowNotify(AdSettings.isAllowShowNotify())
                    .asyncInit(AdSettings.isAsyncInit())
                    .titleBarTheme(AdSettings.getTitleBarTheme());

            // Optional values are passed only when present, so empty data, empty keywords, or a
            // null or zero-length network-type array leave the builder's own defaults in place.
            if (!TextHelper.isEmpty(AdSettings.getData())) {
                configBuilder.data(AdSettings.getData());
            }
            if (!TextHelper.isEmpty(AdSettings.getKeywords())) {
                configBuilder.keywords(AdSettings.getKeywords());
            }
            if (AdSettings.getDirectDownloadNetworkType() != null && AdSettings.getDirectDownloadNetworkType().length > 0) {
                configBuilder.directDownloadNetworkType(AdSettings.getDirectDownloadNetworkType());
            }

            //向穿山甲提供 OAID
            configBuilder.customController(new TTCustomController() {
                @Override
                public String getDevOaid() {
                    return getOaid();
                }
            });

            //穿山甲参数设置完毕
            TTAdConfig config = configBuilder.build();

            // The download event logger is optional; with null the config is built without one.
            if (logger != null) {
                //穿山甲下载日志上报
                config.setTTDownloadEventLogger(logger);
            }

            //开启下载库的升级检查
            TTDownloader.inst(AppContextHolder.getContext()).getDownloadConfigure().setDownloadCustomChecker(new IDownloadCustomChecker(){
                // Reports the upgrade checker as always on for the downloader; it is registered
                // before the SDK start that follows.
                @Override
                public boolean isOpenUpgradeChecker() {
                    return true;
                }
            });

            //穿山甲参数初始化
            TTAdSdk.init(AppContextHolder.getContext(), config);

            AdLogger.log("fun_ad_Mediation 网盟广告", "initTTAdSDK() -- done");
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT, "初始化穿山甲SDK", LGDetectionConstant.DetectionState.PASS);
        } catch (Exception e) {
            // On failure a FAIL detection is recorded and init returns before the mediation SDK is
            // touched, leaving initialized false.
            AdLogger.log("fun_ad_Mediation 网盟广告", "initTTAdSDK() exception:" + Log.getStackTraceString(e));
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT, "初始化穿山甲SDK", LGDetectionConstant.DetectionState.FAIL);
            return;
        }

        // The mediation SDK is set up from the same settings, except that keywords are not passed;
        // isDebug drives both openDebugLog and openAdnTest.
        try {
            //构造初始化参数
            com.bytedance.msdk.api.TTAdConfig.Builder configBuilder = new com.bytedance.msdk.api.TTAdConfig.Builder();
            configBuilder.appId(appId)
                    .appName(appName)
                    .setPublisherDid(pubDid)
                    .isPanglePaid(AdSettings.isPaid())
                    .openDebugLog(isDebug)
                    .openAdnTest(isDebug)
                    .usePangleTextureView(AdSettings.isUseTextureView())
                    .setPangleTitleBarTheme(AdSettings.getTitleBarTheme())
                    .allowPangleShowNotify(AdSettings.isAllowShowNotify())
                    .allowPangleShowPageWhenScreenLock(AdSettings.isAllowShowPageWhenScreenLock())
            ;

            if (!TextHelper.isEmpty(AdSettings.getData())) {
                configBuilder.data(AdSettings.getData());
            }
            if (AdSettings.getDirectDownloadNetworkType() != null && AdSettings.getDirectDownloadNetworkType().length > 0) {
                configBuilder.setPangleDirectDownloadNetworkType(AdSettings.getDirectDownloadNetworkType());
            }

            //聚合SDK参数设置完毕
            com.bytedance.msdk.api.TTAdConfig config = configBuilder.build();

            //聚合SDK初始化
            TTAdsSdk.initialize(AppContextHolder.getContext(), config);

            AdLogger.log("fun_ad_Mediation 网盟广告", "initUnionAdSdkDone() -- done");
        } catch (Exception e) {
            // A failure here also returns early, so initialized stays false even though the base
            // SDK has already started.
            AdLogger.log("fun_ad_Mediation 网盟广告", "initUnifyADSDKDone() exception:" + Log.getStackTraceString(e));
            return;
        }

        // Reached only when both starts completed without an exception.
        initialized = true;
    }

    /**
     * OAID 初始化
     */
    public static void initOaid() {
        // Seeds oaid from the cache so a value exists before the asynchronous callback runs;
        // whatever getString returns for a missing key is used unchanged.
        oaid = PreferenceStore.getInstance().getString(OAID_PREF_KEY);

        final long startTime = System.currentTimeMillis();
        // A failure in JLibrary is printed and ignored; InitSdk is still called.
        try {
            JLibrary.InitEntry(AppContextHolder.getContext());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // InitSdk returns a code right away; the OAID itself arrives through OnSupport, which
        // stores it in oaid and caches it in PreferenceStore for the next start.
        int errorCode = MdidSdkHelper.InitSdk(AppContextHolder.getContext(), true,
                new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupported, IdSupplier supplier) {
                        // A null supplier leaves oaid at the cached value.
                        if (supplier == null) {
                            return;
                        }

                        // An exception from the supplier is only logged; if it happens before
                        // setOaid, the earlier oaid is kept.
                        try {
                            setOaid(supplier.getOAID());
                            AdLogger.log("fun_ad_Mediation 网盟广告", "MdidSdkHelper::getOAIDSuc: " + getOaid() + ",cost:" + (System.currentTimeMillis() - startTime));
                            //put oaid to sp
                            PreferenceStore.getInstance().putString(OAID_PREF_KEY, getOaid());
                        } catch (Throwable throwable) {
                            AdLogger.log("fun_ad_Mediation 网盟广告", "MdidSdkHelper::getOAID::fail," + throwable.getMessage());
                        }
                    }
                });

        // The listed return codes are only logged, each with its own message; any other code
        // passes silently.
        if (errorCode == 1008612) {
            AdLogger.log("fun_ad_Mediation 网盟广告", "MdidSdkHelper::InitSdk，不支持的设备");
        } else if (errorCode == 1008613) {
            AdLogger.log("fun_ad_Mediation 网盟广告", "MdidSdkHelper::InitSdk，加载配置文件出错");
        } else if (errorCode == 1008611) {
            AdLogger.log("fun_ad_Mediation 网盟广告", "MdidSdkHelper::InitSdk，不支持的设备厂商");
        } else if (errorCode == 1008614) {
            AdLogger.log("fun_ad_Mediation 网盟广告", "MdidSdkHelper::InitSdk，获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (errorCode == 1008615) {
            AdLogger.log("fun_ad_Mediation 网盟广告", "MdidSdkHelper::InitSdk，反射调用出错");
        }
    }

    /**
     * 获取初始化状态
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 同步 DID 到广告 SDK
     */
    public static void syncDidToAd(String did) {
        AdLogger.log("fun_ad_Mediation 网盟广告", "syncDidToAd to M-SDK");
        AdSettings.updateDid(did);
        AdSettings.applyData(AdSettings.getData());
        AdSettings.applyDid(did);
    }
}
