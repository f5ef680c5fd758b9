/*
 * Offers static developer-facing helpers for the SDK. It forwards APM tags and exception reports
 * to ApmMonitor and returns the value-added and real-name service objects. It can post a test
 * crash when local config allows it. Its init method builds a TaskChain of startup tasks, with
 * config loading first and an empty task last. The chain notifies the caller only through
 * onInitSuccess when it finishes. The request-app-log callback is not used here; it goes only to
 * AppLogInitTask.
 */
package com.ss.union.game.sdk.core;

import android.os.Handler;

import com.ss.union.game.sdk.core.base.config.LocalConfigManager;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.LGRealNameManager;
import com.ss.union.game.sdk.core.valueAdded.IValueAddedService;

import internal.sdk.union.game.impl.common.util.chain.TaskChain;
import internal.sdk.union.game.impl.core.apm.ApmMonitor;
import internal.sdk.union.game.impl.core.realname.RealNameManagerImpl;
import internal.sdk.union.game.impl.core.startup.task.AdSdkInitTask;
import internal.sdk.union.game.impl.core.startup.task.AnnouncementInitTask;
import internal.sdk.union.game.impl.core.startup.task.AppIdInitTask;
import internal.sdk.union.game.impl.core.startup.task.AppLogInitTask;
import internal.sdk.union.game.impl.core.startup.task.ConfigInitTask;
import internal.sdk.union.game.impl.core.startup.task.CpsInitTask;
import internal.sdk.union.game.impl.core.startup.task.DetectionInitTask;
import internal.sdk.union.game.impl.core.startup.task.EmptyInitTask;
import internal.sdk.union.game.impl.core.startup.task.LoginInitTask;
import internal.sdk.union.game.impl.core.startup.task.PrivacyInitTask;
import internal.sdk.union.game.impl.core.startup.task.SplashEffectInitTask;
import internal.sdk.union.game.impl.core.valueadded.ValueAddedServiceProvider;

public class LGSDKDevKit
{
    public static void addApmTags(String tag, String log)
    {
        ApmMonitor.addTags(tag, log);
    }

    public static void reportException(String msg, String stackTrace)
    {
        ApmMonitor.reportException(msg, stackTrace);
    }

    public static IValueAddedService getAddedService()
    {
        return ValueAddedServiceProvider.getService();
    }

    public static void triggerCrash()
    {
        // When canTriggerCrash is false, this method does nothing at all.
        if (LocalConfigManager.canTriggerCrash)
        {
            // The no-argument Handler binds to the calling thread's Looper, so this method must
            // run on a thread that has one, such as the main thread; otherwise the constructor
            // throws.
            Handler handler = new Handler();
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Thrown later, from the Looper's message dispatch, so the crash happens
                    // outside the caller's stack and triggerCrash itself returns normally.
                    throw new NullPointerException("test crash");
                }
            });
        }
    }

    public static LGRealNameManager getRealNameManager()
    {
        return RealNameManagerImpl.getInstance();
    }

    /**
     * Both callbacks are final so the anonymous finish callback and the task constructor can
     * capture them; either may be null.
     */
    public static void init(final LGSdkInitCallback initCallback, final LGRequestAppLogCallback requestAppLogCallback)
    {
        // Runs the init tasks in order and reports success once the chain finishes.
        new TaskChain()
                .addTask(new ConfigInitTask())
                .addTask(new AppIdInitTask())
                .addTask(new CpsInitTask())
                .addTask(new AppLogInitTask(requestAppLogCallback))
                .addTask(new AdSdkInitTask())
                .addTask(new DetectionInitTask())
                .addTask(new SplashEffectInitTask())
                .addTask(new PrivacyInitTask())
                .addTask(new LoginInitTask())
                .addTask(new AnnouncementInitTask())
                .addTask(new EmptyInitTask())
                .setCallback(new TaskChain.FinishCallback()
                {
                    @Override
                    public void onFinish()
                    {
                        // The base onFinish runs before the caller is notified, so whatever it
                        // does is complete by the time onInitSuccess fires.
                        super.onFinish();
                        // A null initCallback still lets the whole chain run; only the success
                        // notification is skipped.
                        if (initCallback != null)
                        {
                            initCallback.onInitSuccess();
                        }
                    }
                })
                .start();
    }
}
