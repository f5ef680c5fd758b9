/*
 * Routes CPS log output to AdLogger. The d variants write only while isShowLog holds, the e
 * variants always write, and forceE also throws in that logging mode.
 */
package com.ss.union.game.sdk.core.base.cps;

import android.util.Log;

import app.core.util.log.AdLogger;

public class CpsLog {
   public static String TAG = "LGCPS";
   /**
    * Built from TAG at class load, so reassigning TAG later does not change the prefix.
    */
   public static String PREFIX = TAG +":";
   /**
    * Evaluated once at class load, whereas isShowLog reads AdLogger.debugMode on every call.
    */
   public static boolean showLog = Log.isLoggable(TAG, Log.VERBOSE);


   public static void d(String message){
      if (isShowLog()) {
         AdLogger.log(TAG,  message);
      }
   }
   public static void e(String message){
      AdLogger.log(TAG,message);
   }

   public static void forceE(String message){
      e(message);
      if (isShowLog()){
         throw new RuntimeException(message);
      }
   }

   /**
    * The tag parameter replaces the class TAG, and the message still gets the LGCPS prefix.
    */
   public static void d(String tag,String message){
      if (isShowLog()) {
         AdLogger.log(tag, PREFIX + message);
      }
   }
   public static void d(String tag,String message, Exception e){
      if (isShowLog()) {
         // A null exception message is appended as "null".
         e.printStackTrace();
         AdLogger.log(tag, PREFIX + message + " " + e.getMessage());
      }

   }
   public static void e(String tag,String message){
      AdLogger.log(tag, PREFIX + message);
   }

   public static boolean isShowLog() {
      return AdLogger.debugMode || showLog;
   }
}
