/*
 * Stand-in for the MSA device-id SDK's native loader (com.bun.miitmdid.core.JLibrary): there is no native part here.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
