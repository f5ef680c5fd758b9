/*
 * Rewrites an ad slot's code id by reflection. It scans the fields declared on the object's class,
 * replaces the first String field equal to the old id with the CPS id, and logs a failure trace
 * when no field matches or field access throws.
 */
package com.ss.union.game.sdk.core.base.cps;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;

public class AdSlotHelper {
    /**
     *    通过反射找到 AdSlot 中第一个等于oldCodeId的String字段，并设置其为cps平台上的codeID
     */
    public static void setAdSlotCodeId(Object adSlot, String oldCodeId,String cpsCodeId) {
        if (adSlot == null)  return;

        // An empty replacement leaves the slot untouched and logs nothing.
        if (TextUtils.isEmpty(cpsCodeId)) return;

        Class<?> adSlotClass = adSlot.getClass();

        try {
            // Fields inherited from superclasses are not scanned.
            for (Field field : adSlotClass.getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(adSlot);
                if (value instanceof String && TextUtils.equals(oldCodeId, (String) value)) {
                    field.set(adSlot, cpsCodeId);
                    CpsLog.d("替换广告位id成功", "旧的广告位id:" + oldCodeId + "=====>新的广告位id:" + cpsCodeId);
                    return;
                }
            }
        } catch (Exception e) {
            CpsLog.d("替换广告位id失败", e.getMessage());
            e.printStackTrace();
        }
        CpsLog.d(Log.getStackTraceString(new Exception("替换广告位id失败")));
    }
}
