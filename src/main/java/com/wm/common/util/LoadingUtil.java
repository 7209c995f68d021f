/*
 * Shows at most one modal loading dialog at a time across the app, holding it in the static
 * loading field. showLoading replaces any current dialog, and dismissLoading closes it and clears
 * the field. A lifecycle callback, registered when the class is first loaded, also dismisses the
 * dialog when the activity that showed it is destroyed.
 */
package com.wm.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;

public final class LoadingUtil {

    /**
     * Shared by showLoading, dismissLoading and the lifecycle callback; null whenever no dialog is
     * shown.
     */
    public static AlertDialog loading;

    static {
        // Runs at class load, so CommonConfig must already hold its context, and the cast requires
        // that context to be the Application.
        Application application = (Application) CommonConfig.getInstance().getContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the activity that showed the dialog dismisses it when destroyed.
                if (null != loading && loading.getOwnerActivity() == activity) dismissLoading();
            }
        });
    }


    public static void dismissLoading() {
        if (null != loading) {
            loading.dismiss();
            // Cleared so that a second call, or the destroy callback, does nothing.
            loading = null;
        }
    }

    public static void showLoading(Activity activity, String text) {
        // A finishing activity gets no dialog, and any existing dialog stays.
        if (activity.isFinishing()) return;
        dismissLoading();
        View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_loading, null);
        loading = new AlertDialog.Builder(activity)
                .setView(view)
                .create();
        // Recording the owner lets the destroy callback match this dialog to its activity.
        loading.setOwnerActivity(activity);
        loading.setCancelable(false);
        loading.show();
        Window window = loading.getWindow();
        if (null != window) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // Sized after show(): 200 dp wide, e.g. 600 px at density 3.0, with the height
            // wrapping the content.
            int w = (int) (200 * metrics.density);
            window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView tvLoadingText = view.findViewById(R.id.tv_loading_text);
        tvLoadingText.setText(text);
    }
}
