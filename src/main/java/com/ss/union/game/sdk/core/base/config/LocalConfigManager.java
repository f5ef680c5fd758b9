/*
 * Reads an optional debug switch file from the external storage root and applies its
 * switch_trigger_crash flag to canTriggerCrash. readLocalConfig checks the read permission, then
 * starts a thread that runs startReadDebugSwitch. That method reads the file into a string and
 * posts parseConfigJson to DelayedTaskRunner. A missing file, empty content or any error ends the
 * chain without a message.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import app.util.AppContextHolder;
import union.game.sdk.core.base.common.util.DelayedTaskRunner;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

public class LocalConfigManager {

  /**
   * Set only by parseConfigJson here; it stays false when no debug file is read.
   */
  public static boolean canTriggerCrash = false;

  public static void readLocalConfig() {
    Context context = AppContextHolder.getContext();
    if (context != null) {
      int result =
          context.checkPermission(
              "android.permission.READ_EXTERNAL_STORAGE", Process.myPid(), Process.myUid());
      // Without the permission, nothing is read and canTriggerCrash keeps its value. With it, the
      // read runs on a new thread, not the caller's.
      if (result == PackageManager.PERMISSION_GRANTED) {
        new Thread() {
          @Override
          public void run() {
            super.run();
            startReadDebugSwitch();
          }
        }.start();
      }
    }
  }

  public static void startReadDebugSwitch() {
    try {
      File file =
          new File(Environment.getExternalStorageDirectory(), "privolioSdkDebugSwitch");
      if (!file.exists()) {
        return;
      }
      FileInputStream fileInputStream = new FileInputStream(file);
      // The buffer size comes from available(), and new String decodes the bytes with the platform
      // default charset.
      int len = fileInputStream.available();
      byte[] buffer = new byte[len];
      fileInputStream.read(buffer);
      String switchJson = new String(buffer);
      fileInputStream.close();
      if (TextUtils.isEmpty(switchJson)) {
        return;
      }
      // Parsing is handed to DelayedTaskRunner instead of running on this reader thread.
      DelayedTaskRunner.post(
          new Runnable() {
            @Override
            public void run() {
              parseConfigJson(switchJson);
            }
          });

    } catch (Throwable e) {
    }
  }

  public static void parseConfigJson(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      // optBoolean keeps the current value when the key is absent. Malformed JSON throws into the
      // empty catch and changes nothing.
      canTriggerCrash = jsonObject.optBoolean("switch_trigger_crash", canTriggerCrash);
    } catch (Throwable e) {
    }
  }
}
