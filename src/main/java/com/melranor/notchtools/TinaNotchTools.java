/*
 * Lets an activity's window draw into the notch area, and reads the notch from the window's
 * display cutout. Every query goes through getCutout, which gives null below API 28 or when the
 * decor view has no insets yet. In those cases isNotchScreen gives false and getNotchHeight gives
 * 0.
 */
package com.melranor.notchtools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Full screen into the notch area, and the notch as the window's display cutout reports it. A
 * cutout exists from API 28; before that there is none.
 */
public class TinaNotchTools {

    private static final TinaNotchTools instance = new TinaNotchTools();

    public static TinaNotchTools getFullScreenTools() {
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.P)
    public void fullScreenUseStatus(Activity activity) {
        Window window = activity.getWindow();
        // Fullscreen is set on every API level; only the cutout mode below needs API 28.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // SHORT_EDGES lets content extend into cutouts on the short screen edges, where a top
            // notch sits in portrait.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The changed attributes must be set back on the window to take effect.
            window.setAttributes(lp);
        }
    }

    public boolean isNotchScreen(Window window) {
        return getCutout(window) != null;
    }

    @TargetApi(Build.VERSION_CODES.P)
    public int getNotchHeight(Window window) {
        DisplayCutout cutout = getCutout(window);
        // Only the top safe inset counts, so a cutout on any other edge reads as height 0.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static DisplayCutout getCutout(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        // getRootWindowInsets is null until the view is attached, so a call made earlier reports
        // no notch.
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
