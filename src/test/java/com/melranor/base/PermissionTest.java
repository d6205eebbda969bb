/*
 * Checks the permission flow of BaseActivity, ActivityExtend and TinaPermissionUtils under
 * Robolectric. Grants and rationale flags are set on shadows, and requests are answered through
 * Hosts.answerPermissions. Outcomes are read from Unity messages, dialogs, toasts and started
 * activities. A permission counts as permanently denied when it is neither granted nor flagged for
 * rationale. Such a denial leads to a settings dialog, while a rationale flag leads to a notice or
 * a new request.
 */
package com.melranor.base;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.melranor.Hosts;
import com.melranor.addmodule.QuickV3.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * The start permissions, in the order the start request lists them.
     */
    private static final String[] START = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
    /**
     * One result per entry of START, matched by position.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    private BaseActivity activity;

    @Before
    public void startBaseActivity() {
        // mGetNeedPermissions is static and survives from test to test, so it is set back to false
        // before each new activity.
        ReflectionHelpers.setStaticField(ActivityExtend.class, "mGetNeedPermissions", false);
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private void grant(String... permissions) {
        // Grants at the application level, which the activity's own checks then see.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    private void rationale(String permission) {
        // Marks the permission as one Android would explain again. This is what tells a plain
        // denial from a permanent one.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
    }

    private ShadowActivity.PermissionsRequest lastRequest() {
        return shadowOf(activity).getLastRequestedPermission();
    }

    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click posted before the test looks at the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void grantedStartPermissionsReachUnity() throws JSONException {
        // Request code 100 passes through unchanged and comes back to Unity as data1.
        activity.RequestGameStartNeedPermissions(START, 100);
        assertEquals(100, lastRequest().requestCode);
        // The grant comes before the answer so the check that follows the result finds the
        // permissions granted.
        grant(START);
        Hosts.answerPermissions(activity, GRANTED);

        JSONObject last = Hosts.lastUnityMessage();
        assertEquals("RequestPermissionsSuccess", last.getString("event"));
        assertEquals("100", last.getString("data1"));
        assertEquals("0", last.getString("data2"));
        assertTrue(ActivityExtend.CheckStartPermissionGranted());
    }

    @Test
    public void deniedStartPermissionLeadsToSettingsAndIsRecheckedOnReturn() {
        // A denial with no rationale flag counts as permanent. The dialog names the phone label
        // from TinaPermissions, and its button leads to settings.
        activity.RequestGameStartNeedPermissions(START, 100);
        Hosts.answerPermissions(activity, DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latestDialogMessage().startsWith("未获得您的电话使用权限，无法正常启动游戏"));
        assertEquals("去允许", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        clickPositive(dialog);
        // The button opens this app's details page in Settings for a result, so the return from it
        // is seen.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        assertFalse(ActivityExtend.CheckStartPermissionGranted());

        // Granting while in Settings and then returning, even with RESULT_CANCELED, counts as
        // granted. The permissions are checked again on return rather than read from the result
        // code.
        grant(START);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ActivityExtend.CheckStartPermissionGranted());
    }

    @Test
    public void deniedStartPermissionWithRationaleIsAskedAgain() {
        // With rationale on both permissions, the denial asks again under the same code 100
        // instead of showing a dialog, and nothing is granted.
        activity.RequestGameStartNeedPermissions(START, 100);
        rationale(READ_PHONE_STATE);
        rationale(WRITE_EXTERNAL_STORAGE);
        Hosts.answerPermissions(activity, DENIED);
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(ActivityExtend.CheckStartPermissionGranted());
    }

    @Test
    public void deniedOtherPermissionsShowNoticeOrSettingsDialogNamingThePermission() {
        // Other permissions go through RequestUserPermission. With rationale, the notice names the
        // label from TinaPermissions.
        activity.RequestUserPermission(READ_PHONE_STATE, 150);
        assertEquals(150, lastRequest().requestCode);
        rationale(READ_PHONE_STATE);
        Hosts.answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("未获得您的电话使用权限，为保证您正常地使用此功能，请允许。", latestDialogMessage());

        rationale(CAMERA);
        // CAMERA has no label in TinaPermissions, so its notice uses the generic text.
        activity.RequestUserPermission(CAMERA, 150);
        Hosts.answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("未获得该功能的使用权限，为保证您正常地使用此功能，请允许。", latestDialogMessage());

        // Without rationale, the settings dialog says the storage permission is permanently
        // forbidden.
        activity.RequestUserPermission(WRITE_EXTERNAL_STORAGE, 150);
        Hosts.answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        assertTrue(latestDialogMessage().startsWith("存储使用权限被永久禁止"));
    }

    @Test
    public void grantedOtherPermissionShowsToast() {
        // A granted permission that is not a start permission ends in a success toast.
        activity.RequestUserPermission(CAMERA, 150);
        Hosts.answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("权限申请成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsDialogIsShownOneAtATime() {
        // A second settings dialog is dropped while the first one shows, so only one is shown and
        // it keeps the first text.
        activity.showPermissionSettingDialog("权限申请", "first", "去允许", false);
        activity.showPermissionSettingDialog("权限申请", "second", "去允许", false);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("first", latestDialogMessage());

        // A notice dialog is separate from the settings dialog and closes when its button is
        // clicked.
        activity.showPermissionDialog("权限申请", "notice", "确定");
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("notice", latestDialogMessage());
        clickPositive(notice);
        assertFalse(notice.isShowing());
    }

    @Test
    public void permissionQueries() {
        TinaPermissionUtils utils = TinaPermissionUtils.getInstance();
        // A fresh app, with nothing granted and no rationale flag, already reads as permanently
        // denied.
        assertFalse(activity.CheckSelfPermission(READ_PHONE_STATE));
        assertTrue(utils.checkSinglePermissionPermanentDenied(activity, READ_PHONE_STATE));
        rationale(READ_PHONE_STATE);
        assertTrue(activity.ShouldShowRequestPermissionRationale(READ_PHONE_STATE));
        assertFalse(utils.checkSinglePermissionPermanentDenied(activity, READ_PHONE_STATE));

        grant(READ_PHONE_STATE);
        assertTrue(activity.CheckSelfPermission(READ_PHONE_STATE));
        assertFalse(utils.checkSinglePermissionPermanentDenied(activity, READ_PHONE_STATE));
        // The array form needs every permission granted; one of the two is not enough.
        assertFalse(activity.CheckSelfPermission(START));
        grant(WRITE_EXTERNAL_STORAGE);
        assertTrue(activity.CheckSelfPermission(START));

        // A null list or a null activity counts as granted and as not permanently denied.
        assertTrue(utils.checkPermissions(activity, null));
        assertTrue(utils.checkSelfPermission(null, CAMERA));
        assertFalse(utils.checkSinglePermissionPermanentDenied(null, CAMERA));

        // The array form asks for every given permission under the given code.
        activity.RequestUserPermission(START, 160);
        assertEquals(160, lastRequest().requestCode);
        assertArrayEquals(START, lastRequest().requestedPermissions);
    }

    @Test
    public void multiRequestAsksAtOnceOrAfterTheRationaleDialog() {
        TinaPermissionUtils utils = TinaPermissionUtils.getInstance();
        String[] wanted = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, CAMERA};
        grant(CAMERA);
        rationale(WRITE_EXTERNAL_STORAGE);
        // getNoGrantedPermission splits the ungranted permissions by rationale flag: false gives
        // those without it, true gives those with it. CAMERA is granted, so it appears in neither
        // list.
        assertEquals(Collections.singletonList(READ_PHONE_STATE), TinaPermissionUtils.getNoGrantedPermission(activity, wanted, false));
        assertEquals(Collections.singletonList(WRITE_EXTERNAL_STORAGE), TinaPermissionUtils.getNoGrantedPermission(activity, wanted, true));

        // Ungranted permissions without rationale are requested at once under
        // CODE_MULTI_PERMISSION, with no dialog, and the rationale-flagged one is left out.
        utils.requestMultiPermissions(activity, wanted);
        assertEquals(TinaPermissionUtils.CODE_MULTI_PERMISSION, lastRequest().requestCode);
        assertEquals(Arrays.asList(READ_PHONE_STATE), Arrays.asList(lastRequest().requestedPermissions));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        grant(READ_PHONE_STATE);
        // Once only rationale-flagged permissions remain, a dialog comes first, and its button
        // then asks for them.
        utils.requestMultiPermissions(activity, wanted);
        assertEquals("需要以下权限才可正常运行游戏", latestDialogMessage());
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE), Arrays.asList(lastRequest().requestedPermissions));

        // The default request uses code 0 and the whole permissionArray.
        utils.requestDefaultPermissions(activity);
        assertEquals(0, lastRequest().requestCode);
        assertArrayEquals(TinaPermissionUtils.permissionArray, lastRequest().requestedPermissions);
    }
}
