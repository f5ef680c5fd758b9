/*
 * Checks the SDK start chain run from the application: what it reads from config, the init
 * callbacks, app id handling, the optional cps module, exception reports with tags, and the
 * crash-trigger switch. Before each test the static success flag is reset by reflection, the
 * splash effect is unregistered and privacy is marked agreed. Each test therefore begins as if the
 * SDK had not started yet.
 */
package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LocalConfigManager;
import com.ss.union.game.sdk.core.base.cps.Cps;

import org.junit.Before;
import org.junit.Test;
import app.mediation.AdSdkInitializer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import internal.sdk.union.game.impl.core.base.app.AppInitializer;
import internal.sdk.union.game.impl.core.base.init.status.SdkInitStatus;
import sdk.union.core.common.init.InitManager;
import splash.effect.SplashEffect;

@RunWith(RobolectricTestRunner.class)
public class SdkStartupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void notStartedYet() throws Exception {
        // The flag is private and static, and it survives between tests in one JVM, so it is reset
        // through reflection.
        Field success = SdkInitStatus.class.getDeclaredField("success");
        success.setAccessible(true);
        success.set(null, false);
        SplashEffect.registered = false;
        // the user agreed to the privacy policy on an earlier start
        InitManager.getHandler().onPrivacyAgree();
    }

    @Test
    public void applicationStartRunsTheChainAndEachCallbackOnce() {
        AtomicInteger before = new AtomicInteger();
        AtomicInteger after = new AtomicInteger();
        LGSDKCore.addSdkInitCallback(before::incrementAndGet);
        assertFalse(LGSDKCore.isSdkInitSuccess());

        // Calling the start hook directly replays the whole chain inside this test, without a new
        // Application.
        AppInitializer.onApplicationCreate(app);

        assertTrue(LGSDKCore.isSdkInitSuccess());
        // The callback added before start runs once on success; one added afterwards runs at once,
        // and neither runs a second time.
        assertEquals(1, before.get());
        LGSDKCore.addSdkInitCallback(after::incrementAndGet);
        assertEquals(1, after.get());
        assertEquals(1, before.get());
        // config resources read, splash effect waits for the main page, no app id shipped
        assertEquals("Hamster Mini Game", ConfigManager.AppConfig.appName());
        assertTrue(ConfigManager.LoginConfig.isSilentLogin());
        assertTrue(SplashEffect.registered);
        assertEquals("", AppIdManager.lgAppID());
        assertTrue(AdSdkInitializer.isInitialized());
    }

    @Test
    public void initCallbacksGetSuccessAndTheDeviceId() {
        AtomicInteger done = new AtomicInteger();
        AtomicReference<String> did = new AtomicReference<>();
        LGSDKDevKit.init(done::incrementAndGet, did::set);
        assertEquals(1, done.get());
        assertEquals(AppLog.getDid(), did.get());
    }

    @Test
    public void encodedAppIdIsNotDecodedAndIdsStayEmpty() {
        // commit writes synchronously, so the value is stored before AppIdManager.init reads it;
        // both derived ids still come out empty.
        app.getSharedPreferences(AppIdManager.SP_NAME_FOR_APP_ID, Context.MODE_PRIVATE).edit()
                .putString(AppIdManager.KEY_APP_ID_IN_SP, "ZW5jb2RlZA==").commit();
        AppIdManager.init();
        assertEquals("", AppIdManager.secretAppId());
        assertEquals("", AppIdManager.adAppID());
    }

    @Test
    public void cpsIsOffWithoutItsAsset() {
        Cps cps = Cps.getInstance();
        // no lg-cps-sdk-services.json in assets: off, push allowed, no ad id mapping
        assertFalse(cps.isEnable());
        assertTrue(cps.isPushEnable());
        assertNull(cps.getAdCpsCodeId("901"));
    }

    @Test
    public void apmTagsGoWithReportedExceptions() throws Exception {
        LGSDKDevKit.addApmTags("scene", "level-3");
        LGSDKDevKit.reportException("boom", "at Game.run");
        // The report becomes the last logged event, and tags added earlier travel in its params
        // under "tags".
        AppLog.Event last = AppLog.getEvents().get(AppLog.getEvents().size() - 1);
        assertEquals("apm_exception", last.name);
        assertEquals("boom", last.params.getString("message"));
        assertEquals("level-3", last.params.getJSONObject("tags").getString("scene"));
    }

    @Test
    public void triggerCrashOnlyWhenTheLocalSwitchAllowsIt() {
        // With the switch off, the trigger does nothing when the looper runs. Once the local
        // config turns it on, the posted crash comes out of idle as a NullPointerException.
        LocalConfigManager.canTriggerCrash = false;
        LGSDKDevKit.triggerCrash();
        shadowOf(Looper.getMainLooper()).idle();
        LocalConfigManager.parseConfigJson("{\"switch_trigger_crash\":true}");
        try {
            LGSDKDevKit.triggerCrash();
            assertThrows(NullPointerException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        } finally {
            // The switch is turned back off so no later test can crash.
            LocalConfigManager.canTriggerCrash = false;
        }
    }
}
