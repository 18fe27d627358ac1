/*
 * Overwrites Build.VERSION.SDK_INT by reflection for the length of one call.
 */
package cn.selmetix.jzb.utils;

import android.os.Build;

import org.robolectric.util.ReflectionHelpers;

/** Runs a call as if on an older Android, since only sdk 35 runs here. */
final class Sdk {
    static void as(int sdk, Runnable call) {
        int real = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            call.run();
        } finally {
            // Restoring in finally stops a throwing call leaking the fake level into later tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", real);
        }
    }
}
