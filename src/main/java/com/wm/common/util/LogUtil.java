/*
 * Writes error-level logs only when CommonConfig reports debug mode, and drops null or empty
 * messages.
 */
package com.wm.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.wm.common.CommonConfig;

public final class LogUtil {

    public static void e(String tag, String msg) {
        if (!isShowLog()) return;
        if (TextUtils.isEmpty(msg))
            return;
        Log.e(tag, msg);
    }

    public static boolean isShowLog() {
        return CommonConfig.getInstance().isDebug();
    }
}
