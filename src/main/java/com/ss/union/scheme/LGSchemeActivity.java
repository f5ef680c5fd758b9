/*
 * Handles an incoming scheme intent by starting the SDK login flow and passing its result back.
 * onCreate first lets SchemeHandler reject invalid intents, then starts login at once if
 * AccountManager is obtainable. Otherwise, when SchemeHandler asks for initialization, it either
 * runs SdkInitializer and starts login on success, or, with no game config present, returns a
 * status 9999 result and kills the process. When none of these branches applies, the activity
 * stays open.
 */
package com.ss.union.scheme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.ss.union.sdk.init.fragment.PrivacyPolicyFragment;

import lib.sdk.core.init.entry.GameConfigHolder;
import lib.sdk.core.init.entry.SdkInitializer;
import lib.sdk.core.login.module.callback.InitCallback;
import lib.sdk.core.scheme.SchemeHandler;
import lib.sdk.core.scheme.SchemeLogger;
import union.sdk.core.feature.account.manager.AccountManager;

public class LGSchemeActivity extends FragmentActivity {

    public SchemeHandler schemeHandler;

    /**
     * Treats the game as initialized only when a config exists; an exception from the holder
     * counts as not initialized.
     */
    public final boolean isGameInitialized() {
        try {
            return GameConfigHolder.getConfig() != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Any exception from AccountManager.getInstance() is taken to mean the SDK is not initialized.
     */
    public final boolean isSdkInitialized() {
        try {
            AccountManager.getInstance();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The login request passes its result code and data straight back to whoever started this
            // activity.
            case SchemeHandler.REQUEST_LOGIN:
                this.setResult(resultCode, data);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        schemeHandler = new SchemeHandler(getIntent());
        if (!schemeHandler.isValidIntent(LGSchemeActivity.this)) {
            SchemeLogger.log("非法的intent，return");
            finish();
            return;
        }

        if (isSdkInitialized()) {
            // finish() follows startLogin, so this activity closes right after handing off to
            // login.
            schemeHandler.startLogin(LGSchemeActivity.this);
            finish();
            return;
        }

        if (schemeHandler.needInitSdk(LGSchemeActivity.this)) {
            //初始化sdk
            //判断游戏是否已经初始化过
            boolean gameInitialized = isGameInitialized();
            if (!gameInitialized) {
                String msg = "游戏没有正常初始化，拉起失败，请打开游戏后重试";
                Log.e("LGScheme", msg);
                Intent intent = new Intent();
                intent.putExtra("status", 9999);
                intent.putExtra("msg", msg);
                // The result carries status 9999 and the message, and it is set before killSelf
                // finishes the activity and ends the process.
                setResult(Activity.RESULT_OK, intent);
                killSelf();
            } else {
                PrivacyPolicyFragment.moveToBackOnExit = false;
                // Login starts only from onSuccess, after initialization completes.
                SdkInitializer.initialize(new InitCallback() {
                    @Override
                    public void onSuccess() {
                        //初始化成功，开始登录
                        Log.e("LGScheme", "游戏初始化成功");
                        schemeHandler.startLogin(LGSchemeActivity.this);
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Finishes the activity first, then kills the current process by its own pid.
     */
    public final void killSelf() {
        finish();
        Log.e("LGScheme", "当前cp没有初始化sdk，准备销毁进程");
        Process.killProcess(Process.myPid());
    }
}
