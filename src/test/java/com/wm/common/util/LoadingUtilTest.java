/*
 * Exercises LoadingUtil's static dialog against Robolectric activities: replacement, finishing
 * activities, closing on the owner's destroy, text, width and cancelability. The a_ and b_
 * prefixes give the order that the class comment requires.
 */
package com.wm.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * LoadingUtil registers its lifecycle callbacks on the Application it sees when it first loads,
 * and Robolectric gives each test a new one: the destroy check must run in the first test.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoadingUtilTest {

    /**
     * Each test gets a new Application, so the config's Context is reset every time.
     */
    @Before
    public void setUp() {
        CommonConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void a_dialogSkipsFinishingReplacesAndClosesOnDestroy() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        LoadingUtil.showLoading(controller.get(), "first");
        AlertDialog first = LoadingUtil.loading;
        // A second show dismisses the first dialog and keeps only the new one in loading.
        LoadingUtil.showLoading(controller.get(), "second");
        assertFalse(first.isShowing());
        assertTrue(LoadingUtil.loading.isShowing());

        AlertDialog second = LoadingUtil.loading;
        // Destroying an unrelated activity leaves the dialog open, so only the owning activity's
        // destroy closes it.
        Robolectric.buildActivity(Activity.class).setup().destroy();
        assertTrue(second.isShowing());

        controller.get().finish();
        // A finishing activity gets no dialog, and loading keeps the previous one.
        LoadingUtil.showLoading(controller.get(), "late");
        assertSame(second, LoadingUtil.loading);
        controller.destroy();
        assertFalse(second.isShowing());
        assertNull(LoadingUtil.loading);
    }

    @Test
    public void b_showsTextThenDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingUtil.showLoading(activity, "Loading…");
        AlertDialog dialog = LoadingUtil.loading;
        assertTrue(dialog.isShowing());
        assertEquals("Loading…", ((TextView) dialog.findViewById(R.id.tv_loading_text)).getText().toString());
        // 200 dp converted to pixels and truncated, so a density of 1.5 gives 300.
        assertEquals((int) (200 * activity.getResources().getDisplayMetrics().density), dialog.getWindow().getAttributes().width);
        assertFalse(shadowOf(dialog).isCancelable());
        LoadingUtil.dismissLoading();
        assertFalse(dialog.isShowing());
    }
}
