/*
 * Checks, through Robolectric's ShadowLog, that LogUtil.e writes only when CommonConfig's debug
 * flag is on.
 */
package com.wm.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wm.common.CommonConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    @Test
    public void logsInDebugMode() {
        CommonConfig.getInstance().setDebug(true);
        LogUtil.e("LogUtilTest", "hello");
        assertEquals("hello", ShadowLog.getLogsForTag("LogUtilTest").get(0).msg);
    }

    /**
     * Empty and null messages are dropped even in debug mode, as is any message while debug is
     * off.
     */
    @Test
    public void dropsOutsideDebugAndEmptyMessages() {
        CommonConfig.getInstance().setDebug(false);
        LogUtil.e("LogUtilTest", "hidden");
        CommonConfig.getInstance().setDebug(true);
        LogUtil.e("LogUtilTest", "");
        LogUtil.e("LogUtilTest", null);
        assertTrue(ShadowLog.getLogsForTag("LogUtilTest").isEmpty());
    }
}
