/*
 * Checks the maker queries and notch queries that BaseActivity exposes, and the window set-up that
 * BaseExtend.doActivityInit applies. The manufacturer is changed per case through ShadowBuild, and
 * the window state is read straight from the activity's attributes.
 */
package com.melranor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.WindowManager;

import com.melranor.addmodule.QuickV3.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void makerQueriesFollowTheManufacturer() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The letter cases differ from the names compared against, so every case also shows that
        // case is ignored.
        String[] makers = {"vivo", "huawei", "XIAOMI", "Oppo", "Meizu"};
        for (int i = 0; i < makers.length; i++) {
            ShadowBuild.setManufacturer(makers[i]);
            // The answers follow the order of makers, so row i expects true only at index i. For
            // example, "huawei" expects [false, true, false, false, false].
            boolean[] answers = {activity.isVivo(), activity.isHuaWei(), activity.isXiaoMi(), activity.isOppo(), activity.isMeizu()};
            boolean[] expected = new boolean[makers.length];
            expected[i] = true;
            // Comparing the arrays as strings puts both in the failure message, labelled with the
            // maker.
            assertEquals(makers[i], Arrays.toString(expected), Arrays.toString(answers));
        }
    }

    @Test
    public void notchToolsLayIntoTheCutoutAndReadItFromTheWindow() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // BaseActivity lays into the cutout at start-up. Robolectric's window reports no cutout,
        // so there is no notch and the height is 0.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertFalse(activity.isNotchScreen());
        assertEquals(0, activity.getNotchHeight());
        // The screen size from ActivityExtend equals the display metrics in pixels.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, ActivityExtend.GetScreenWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, ActivityExtend.GetScreenHeight());
    }

    @Test
    public void doActivityInitSetsCutoutModeAndFullScreen() {
        // A plain Activity shows that doActivityInit alone sets the cutout mode and both flags,
        // and stores the activity in BaseExtend.mActivity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseExtend.doActivityInit(activity);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        assertSame(activity, BaseExtend.mActivity);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, lp.layoutInDisplayCutoutMode);
        // Masking with both flags checks that each one is set while ignoring any other flags.
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        assertEquals(flags, lp.flags & flags);
    }
}
