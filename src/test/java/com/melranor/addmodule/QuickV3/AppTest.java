/*
 * Checks, under Robolectric, the launch path and every QuickSDKDelegate call by what reaches Unity
 * and the QuickSDK singletons. Those singletons keep state between tests, so each test resets the
 * account, the paid flag and the exit dialog, then starts a fresh BaseActivity. Results are read
 * as the newest JSON message Unity got, through Hosts. The delegate's methods are static and act
 * on the activity started last, as the exit test shows.
 */
package com.melranor.addmodule.QuickV3;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.melranor.Hosts;
import com.melranor.base.ActivityExtend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The permissions initSomeSDK asks for, in this order, under request code 1.
     */
    private static final String[] INIT_PERMISSIONS = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
    /**
     * One grant per entry of INIT_PERMISSIONS, matched by position.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    /**
     * A full order as Unity sends it, with every value a string, numbers included. orderID is the
     * cp order id that comes back in each pay result.
     */
    private static final String ORDER = "{\"appName\":\"game\",\"buyNum\":\"2\",\"coinNum\":\"300\","
            + "\"extensionParams\":\"ext-9\",\"price\":\"6\",\"productId\":\"gem60\",\"productName\":\"宝石\","
            + "\"productDesc\":\"60 gems\",\"roleId\":\"r1\",\"roleLevel\":\"10\",\"roleName\":\"hero\","
            + "\"serverId\":\"s1\",\"serverName\":\"一区\",\"vipLevel\":\"3\",\"orderID\":\"cp-1\"}";

    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;

    @Before
    public void startBaseActivity() {
        // Each test starts signed out, unpaid and with the SDK exit dialog on.
        User.getInstance().setAccount(null);
        Payment.getInstance().setPaid(false);
        QuickSDK.getInstance().setShowExitDialog(true);
        // setup runs create, start and resume. BaseActivity's start-up init has therefore already
        // sent one OnInitResult before any test body runs.
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Checks only the newest message; earlier ones are not looked at.
     */
    private static void assertUnityGot(String event, int errorCode) throws JSONException {
        JSONObject last = Hosts.lastUnityMessage();
        assertEquals(event, last.getString("event"));
        assertEquals(errorCode, last.getInt("errorCode"));
    }

    /**
     * Counts every OnInitResult so far, including the one sent at start-up.
     */
    private static int initResults() throws JSONException {
        int count = 0;
        for (JSONObject message : Hosts.unityMessages()) {
            if (message.getString("event").equals("OnInitResult")) count++;
        }
        return count;
    }

    /**
     * Role JSON that differs only in dataType, so a test can show which value marks role creation.
     */
    private static String role(String dataType) {
        return "{\"roleLevel\":\"12\",\"roleId\":\"r7\",\"roleName\":\"hero\",\"serverId\":\"s1\","
                + "\"serverName\":\"一区\",\"dataType\":\"" + dataType + "\"}";
    }

    @Test
    public void launcherSplashShowsWhiteThenStartsBaseActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The white must be a ColorDrawable background on the content view's first child; any
        // other background type fails the cast.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void baseActivityHostsUnityGoesFullScreenAndInitsTheSdk() throws JSONException {
        assertSame(activity, UnityPlayer.currentActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // Screen width and height are read during start-up, so both are already positive here.
        assertTrue(ActivityExtend.GetScreenWidth() > 0 && ActivityExtend.GetScreenHeight() > 0);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The start-up init reports errorCode 1. A direct init with an empty product code and key
        // then reports 0.
        assertUnityGot("OnInitResult", 1);

        Sdk.getInstance().init(activity, "", "");
        assertUnityGot("OnInitResult", 0);
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // Drives every lifecycle step, plus a new intent and an activity result, all of which
        // BaseActivity must pass on to the SDK.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        Intent request = new Intent(Intent.ACTION_PICK);
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();

        List<String> reached = new ArrayList<>();
        // The SDK logs each call it receives under Sdk.TAG. containsAll ignores order and repeats,
        // and the failure message prints the actual list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Sdk.TAG)) reached.add(item.msg);
        // onActivityResult is logged together with its request code, 7 here.
        assertTrue(reached.toString(), reached.containsAll(Arrays.asList("onCreate", "onStart", "onRestart",
                "onPause", "onResume", "onStop", "onDestroy", "onNewIntent", "onActivityResult 7")));
    }

    @Test
    public void initSomeSdkInitsAtOnceWhenGranted() throws JSONException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(INIT_PERMISSIONS);
        activity.initSomeSDK();
        assertEquals(2, initResults());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void initSomeSdkAsksForPermissionsAndAGrantInitsOnce() throws JSONException {
        // Without grants, initSomeSDK asks for INIT_PERMISSIONS under request code 1.
        activity.initSomeSDK();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(INIT_PERMISSIONS, request.requestedPermissions);
        Hosts.answerPermissions(activity, GRANTED);
        // The first grant adds no result, because start-up already sent one.
        assertEquals("already initialised at start", 1, initResults());

        Sdk.getInstance().init(activity, "YOUR_PRODUCT_CODE", "");
        activity.initSomeSDK();
        Hosts.answerPermissions(activity, GRANTED);
        activity.initSomeSDK();
        Hosts.answerPermissions(activity, GRANTED);
        // After the direct Sdk.init and two more ask-and-grant rounds, the total comes to 3.
        assertEquals(3, initResults());
    }

    @Test
    public void loginSignedInCancelledOrFailed() throws JSONException {
        // With an account set, login is a sign-in with errorCode 1, the token in data1 and the
        // user id in data2.
        User.getInstance().setAccount(new UserInfo("u42", "player", "tok-42"));
        QuickSDKDelegate.login();
        JSONObject signedIn = Hosts.lastUnityMessage();
        assertEquals("onLoginResult", signedIn.getString("event"));
        assertEquals(1, signedIn.getInt("errorCode"));
        assertEquals("tok-42", signedIn.getString("data1"));
        assertEquals("u42", signedIn.getString("data2"));

        User.getInstance().setAccount(null);
        // With no account, login counts as cancelled and reports errorCode 2.
        QuickSDKDelegate.login();
        assertUnityGot("onLoginResult", 2);

        // A failure comes only from the login notifier, called here directly. Its message follows
        // a fixed prefix in Msg, and the code is 0.
        QuickSDK.getInstance().getLoginNotifier().onFailed("network down", "");
        assertUnityGot("onLoginResult", 0);
        assertEquals("登陆失败:network down", Hosts.lastUnityMessage().getString("Msg"));
    }

    @Test
    public void switchAccountSucceedsOrIsCancelled() throws JSONException {
        User.getInstance().setAccount(new UserInfo("u7", "other", "tok-7"));
        // With an account, a switch succeeds with 1. With none, it is a cancel with 0, unlike
        // login's cancel code of 2.
        QuickSDKDelegate.switchLogin();
        assertUnityGot("onSwitchAccount", 1);
        assertEquals("切换账号成功", Hosts.lastUnityMessage().getString("Msg"));

        User.getInstance().setAccount(null);
        QuickSDKDelegate.switchLogin();
        assertUnityGot("onSwitchAccount", 0);
        assertEquals("取消切换账号", Hosts.lastUnityMessage().getString("Msg"));
    }

    @Test
    public void logoutAfterLoginThenWithNobodySignedIn() throws JSONException {
        User.getInstance().setAccount(new UserInfo("u42", "player", "tok-42"));
        // Logout right after a sign-in reports 1. A second logout, with nobody signed in, reports
        // 0.
        QuickSDKDelegate.login();
        QuickSDKDelegate.logoutSDK();
        assertUnityGot("onLogoutResult", 1);
        QuickSDKDelegate.logoutSDK();
        assertUnityGot("onLogoutResult", 0);
    }

    @Test
    public void payHandsTheOrderOverAndIsUnpaidUnlessPaid() throws JSONException {
        // Unpaid is the default after @Before, so the SDK answers onFailed. Unity then gets 0 with
        // the cp order id in Msg.
        QuickSDKDelegate.pay(ORDER);
        assertUnityGot("onPayResult", 0);
        assertTrue(Hosts.lastUnityMessage().getString("Msg").contains("cpOrderID:cp-1"));
        OrderInfo order = Payment.getInstance().getOrderInfo();
        // The SDK gets the order with numeric strings parsed: buyNum "2" becomes count 2 and price
        // "6" becomes amount 6. productName becomes the goods name and extensionParams the extras.
        assertEquals(Arrays.asList("cp-1", "宝石", 2, 6, "gem60", "ext-9"), Arrays.asList(order.getCpOrderID(),
                order.getGoodsName(), order.getCount(), order.getAmount(), order.getGoodsID(), order.getExtrasParams()));
        // The role fields of the same JSON go into a separate role info, with vipLevel kept as the
        // string "3".
        assertEquals("r1", Payment.getInstance().getGameRoleInfo().getGameRoleID());
        assertEquals("3", Payment.getInstance().getGameRoleInfo().getVipLevel());

        Payment.getInstance().setPaid(true);
        // When paid, Unity gets 1 with a generated sdk order id and the same cp order id.
        QuickSDKDelegate.pay(ORDER);
        assertUnityGot("onPayResult", 1);
        assertTrue(Hosts.lastUnityMessage().getString("Msg").matches("支付成功，sdkOrderID:.+,cpOrderID:cp-1"));

        JSONObject noOrderId = new JSONObject(ORDER);
        // orderID is required; without it pay throws JSONException.
        noOrderId.remove("orderID");
        assertThrows(JSONException.class, () -> QuickSDKDelegate.pay(noOrderId.toString()));
    }

    @Test
    public void roleReportsCreateRoleOnlyForDataType2() throws JSONException {
        // dataType 2 sets the create-role flag on User, and 3 or 1 clear it. Every call stores the
        // role, so the level from the last call is the one kept.
        QuickSDKDelegate.createRole(role("2"));
        assertTrue(User.getInstance().isCreateRole());
        assertEquals("r7", User.getInstance().getGameRoleInfo().getGameRoleID());
        QuickSDKDelegate.enterGame(role("3"));
        assertFalse(User.getInstance().isCreateRole());
        QuickSDKDelegate.levelUp(role("1"));
        assertFalse(User.getInstance().isCreateRole());
        assertEquals("12", User.getInstance().getGameRoleInfo().getGameUserLevel());

        // A role JSON missing fields makes levelUp throw JSONException.
        assertThrows(JSONException.class, () -> QuickSDKDelegate.levelUp("{\"roleLevel\":\"12\"}"));
    }

    @Test
    public void exitFinishesTheActivityWithOrWithoutTheSdkDialog() throws JSONException {
        // With the SDK exit dialog on, exit still finishes the activity and reports onExit 1.
        QuickSDKDelegate.exitSDK();
        assertTrue(activity.isFinishing());
        assertUnityGot("onExit", 1);

        // With no SDK exit dialog, exit takes the other path. A new activity is started first, and
        // exit must finish that one with the same report.
        QuickSDK.getInstance().setShowExitDialog(false);
        BaseActivity noDialogChannel = Robolectric.buildActivity(BaseActivity.class).setup().get();
        QuickSDKDelegate.exitSDK();
        assertTrue(noDialogChannel.isFinishing());
        assertUnityGot("onExit", 1);
    }
}
