/*
 * Bridges QuickSDK and a Unity game: the activity registers SDK result listeners, starts the SDK
 * and forwards every lifecycle event to it. Each listener turns an SDK result into a JSON message
 * and posts it to Unity through sendToUnity, or through a direct UnitySendMessage for login
 * success. The isInitOk flag is shared between the init listener and the permission callback, so a
 * granted permission starts the SDK only if it is not already running. Listeners must be
 * registered before Sdk.init is called, and each init path here keeps that order.
 */
package com.melranor.addmodule.QuickV3;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.melranor.base.ActivityExtend;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends ActivityExtend
{
    private static final String Md5_Key = "YOUR_MD5_KEY";
    private static final String Callback_Key = "YOUR_CALLBACK_KEY";
    private static final String ProductCode = "YOUR_PRODUCT_CODE";
    private static final String ProductKey = "YOUR_PRODUCT_KEY";
    /**
     * Set to true only by the init listener's success callback, and cleared on init failure;
     * onRequestPermissionsResult reads it to avoid a second init.
     */
    private Boolean isInitOk = false;
    /**
     * Name of the Unity GameObject that receives every message; its OnCommonJsonMsg method gets
     * the JSON text.
     */
    private static final String CALLBACK_FUNCTION = "NativeMsgRecive";

    /**
     * Builds a three-key JSON object and posts it to Unity, for example event "onLogoutResult",
     * errorCode 1 and a status text. Callers use 1 for success, 0 for failure, and 2 only for a
     * cancelled login.
     */
    protected static void sendToUnity(String event, int errorCode, String Msg)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("event", event);
            json.put("errorCode", errorCode);
            json.put("Msg", Msg);
        } catch (JSONException e)
        {
            // If a put fails, nothing is sent, so Unity gets no reply for that event.
            return;
        }

        UnityPlayer.UnitySendMessage(CALLBACK_FUNCTION, "OnCommonJsonMsg", json.toString());
    }

    /**
     * Returns the activity Unity currently holds, which all SDK calls here use instead of this
     * instance, except onActivityResult.
     */
    public static Activity GetActivityNow()
    {
        return UnityPlayer.currentActivity;
    }

    /**
     * Registers one listener per SDK result kind through the chained setters: init, login, logout,
     * account switch, payment and exit. Each listener logs the result and reports it to Unity;
     * none of them retries.
     */
    public void initQkNotifiers()
    {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier()
                {
                    @Override
                    public void onSuccess()
                    {



                        // The flag is set before Unity is told, so a permission result that
                        // arrives after this message will not start the SDK a second time.
                        isInitOk = true;
                        sendToUnity("OnInitResult", 1, "初始化成功");
                    }

                    @Override
                    public void onFailed(String message, String trace)
                    {

                        isInitOk = false;
                        sendToUnity("OnInitResult", 0, "初始化失败");
                    }
                }
        ).setLoginNotifier(new LoginNotifier()
                {
                    @Override
                    public void onSuccess(UserInfo userInfo)
                    {


                        // A null user is ignored, so Unity gets no login message at all in that
                        // case.
                        if (userInfo != null)
                        {

                            Log.d("Unity",
                                    "登陆成功\n\rUserID:  "
                                            + userInfo.getUID()
                                            + "\n\rUserName:  "
                                            + userInfo.getUserName());

                            // Login success uses its own payload, with the token in data1 and the
                            // UID in data2 and no Msg key, so Unity must read it apart from other
                            // events.
                            JSONObject json = new JSONObject();
                            try
                            {
                                json.put("event", "onLoginResult");
                                json.put("errorCode", 1);
                                json.put("data1", userInfo.getToken());
                                json.put("data2", userInfo.getUID());
                            } catch (JSONException e)
                            {
                                return;
                            }

                            UnityPlayer.UnitySendMessage(CALLBACK_FUNCTION, "OnCommonJsonMsg", json.toString());
                        }
                    }

                    @Override
                    public void onCancel()
                    {

                        // Cancel is the only login outcome reported with errorCode 2, so Unity can
                        // tell it apart from a failure (0).
                        sendToUnity("onLoginResult", 2, "取消登陆");
                    }

                    @Override
                    public void onFailed(String message, String trace)
                    {

                        Log.d("Unity", "登陆失败:" + message);
                        sendToUnity("onLoginResult", 0, "登陆失败:" + message);
                    }
                }
        ).setLogoutNotifier(new LogoutNotifier()
                {
                    @Override
                    public void onSuccess()
                    {

                        Log.d("Unity", "注销成功");
                        sendToUnity("onLogoutResult", 1, "注销成功");
                    }

                    @Override
                    public void onFailed(String message, String trace)
                    {

                        Log.d("Unity", "注销失败:" + message);
                        sendToUnity("onLogoutResult", 0, "注销失败");
                    }
                }
        ).setSwitchAccountNotifier(new SwitchAccountNotifier()
                {
                    @Override
                    public void onSuccess(UserInfo userInfo)
                    {

                        if (userInfo != null)
                        {
                            Log.d("Unity",
                                    "切换账号成功\n\rUserID:  "
                                            + userInfo.getUID()
                                            + "\n\rUserName:  "
                                            + userInfo.getUserName());

                            sendToUnity("onSwitchAccount", 1, "切换账号成功");
                        }
                    }

                    @Override
                    public void onFailed(String message, String trace)
                    {

                        Log.d("Unity", "切换账号失败:" + message);
                        sendToUnity("onSwitchAccount", 0, "切换账号失败:" + message);
                    }

                    @Override
                    public void onCancel()
                    {

                        Log.d("Unity", "取消切换账号");
                        // Unlike login, a cancelled account switch reports errorCode 0, the same
                        // as a failure.
                        sendToUnity("onSwitchAccount", 0, "取消切换账号");
                    }
                }
        ).setPayNotifier(new PayNotifier()
        {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams)
            {

                // Both order IDs appear only inside the message text; extrasParams is not passed
                // on to Unity.
                Log.d("Unity", "onPayResult支付成功，sdkOrderID:" + sdkOrderID
                        + ",cpOrderID:" + cpOrderID);
                sendToUnity("onPayResult", 1, "支付成功，sdkOrderID:" + sdkOrderID
                        + ",cpOrderID:" + cpOrderID);
            }

            @Override
            public void onCancel(String cpOrderID)
            {

                Log.d("Unity", "onPayResult支付取消，cpOrderID:" + cpOrderID);
                sendToUnity("onPayResult", 0, "支付取消，cpOrderID:" + cpOrderID);

            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace)
            {

                Log.d("Unity",
                        "onPayResult支付失败:pay failed,cpOrderID:" + cpOrderID
                                + ",message:" + message);
                sendToUnity("onPayResult", 0, "支付失败:pay failed,cpOrderID:" + cpOrderID
                        + ",message:" + message);
            }

        }
        ).setExitNotifier(new ExitNotifier()
        {
            @Override
            public void onSuccess()
            {
                Log.d("Unity", "onExit code=1,Msg=成功退出");
                // The current activity is finished first, and only then is the exit result sent to
                // Unity.
                GetActivityNow().finish();
                sendToUnity("onExit", 1, "成功退出");
            }

            @Override
            public void onFailed(String message, String trace)
            {
                Log.d("Unity", "onExit code=1,退出失败： message");
                sendToUnity("onExit", 0, "退出失败=" + message);
            }
        }
        );
    }

    /**
     * Starts the SDK only when both permissions are already granted; otherwise it asks for them
     * with request code 1, and onRequestPermissionsResult finishes the start.
     */
    public void initSomeSDK()
    {
        try
        {
            if (ContextCompat.checkSelfPermission(GetActivityNow(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(GetActivityNow(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                this.initQkNotifiers();
                //初始化SDK
                Sdk.getInstance().init(GetActivityNow(), ProductCode, ProductKey);
            } else
            {
                ActivityCompat.requestPermissions(GetActivityNow(),
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , 1);

            }
        } catch (Exception e)
        {
            // Any exception during the check also leads to a permission request, so the start is
            // retried from the permission callback.
            ActivityCompat.requestPermissions(GetActivityNow(),
                    new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Listeners go in before init so that the init result reaches them; the SDK's onCreate
        // hook runs after init.
        this.initQkNotifiers();
        Sdk.getInstance().init(GetActivityNow(), ProductCode, ProductKey);
        Sdk.getInstance().onCreate(GetActivityNow());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults)
    {
        // Only the first result is checked, which is READ_PHONE_STATE when the request comes from
        // initSomeSDK; a denied second permission still counts as granted here.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // Skips re-registering and re-initialising once init has already succeeded.
            if (!isInitOk)
            {
                this.initQkNotifiers();
                //初始化SDK
                Sdk.getInstance().init(GetActivityNow(), ProductCode, ProductKey);
                Log.d("Unity", "onRequestPermissionsResult  get  initSDK  权限申请成功 初始化");
            }

        } else
        {
            Log.e("Unity", "onRequestPermissionsResult failed exit game  权限申请失败  退出游戏吧");
        }
        // The superclass gets the permission result after the SDK handling, whatever the outcome.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onStart()
    {
        super.onStart();
        // This and each lifecycle override below call the superclass first and then forward the
        // same event to the SDK, with the current Unity activity.
        Sdk.getInstance().onStart(GetActivityNow());
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        Sdk.getInstance().onRestart(GetActivityNow());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Sdk.getInstance().onPause(GetActivityNow());
    }

    @Override
    public void onResume()
    {
        super.onResume();

        Sdk.getInstance().onResume(GetActivityNow());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Sdk.getInstance().onStop(GetActivityNow());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Sdk.getInstance().onDestroy(GetActivityNow());
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes this activity rather than the one from GetActivityNow, unlike the other forwards.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
