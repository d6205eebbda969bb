/*
 * Static start-up hooks. doActivityInit keeps the activity and, on API 28 and later, lets its
 * window extend into the display cutout's short edges, runs it full screen and makes the
 * navigation bar translucent.
 */
package com.melranor.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.view.WindowManager;

public class BaseExtend {

    /**
     * Assigned in doActivityInit before initDisplayCutoutMode runs, because that method reads the
     * window from it.
     */
    public static Activity mActivity;

    public static void doApplicationInit(Application application) {

    }

    public static void doActivityInit(Activity activity) {
        mActivity = activity;

        initDisplayCutoutMode();
    }

    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.P)
    private static void initDisplayCutoutMode(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            //刘海屏模式
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            mActivity.getWindow().setAttributes(lp);
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
