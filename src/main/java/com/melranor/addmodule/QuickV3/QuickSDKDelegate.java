/*
 * Static entry points that turn JSON strings into QuickSDK calls for login, account switch,
 * logout, payment, role reporting and exit. Each method parses its input on the calling thread and
 * then posts the SDK call to the UI thread of Unity's current activity. Results do not come back
 * through these methods; they arrive through the listeners that BaseActivity registers. So a
 * JSONException reaches the caller, while a number parse error happens later, inside the posted
 * task.
 */
package com.melranor.addmodule.QuickV3;

import android.util.Log;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickSDKDelegate
{

    public static void login()
    {

        // The SDK login call runs on the UI thread; its outcome reaches Unity as an onLoginResult
        // message.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                User.getInstance().login(BaseActivity.GetActivityNow());

            }
        });

    }

    // /切換帳號
    public static void switchLogin()
    {

        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The outcome reaches Unity as an onSwitchAccount message from the account-switch
                // listener.
                User.getInstance().switchAccount(BaseActivity.GetActivityNow());
            }
        });
    }

    public static void logoutSDK()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("Unity", "QuickSDKDelegate.SDKlogout");
                User.getInstance().logout(BaseActivity.GetActivityNow());
            }
        });
    }

    /**
     * Builds role info from six required string keys; a missing key throws JSONException before
     * any object is built. The fields that Unity does not send are set to empty strings or to
     * fixed values.
     */
    public static GameRoleInfo setUserInfo(String jsonStr) throws JSONException
    {
        JSONObject jsonObj = new JSONObject(jsonStr);


        String roleLevel = jsonObj.getString("roleLevel");   //角色等级
        String roleId = jsonObj.getString("roleId");
        String roleName = jsonObj.getString("roleName");
        String serverId = jsonObj.getString("serverId");
        String serverName = jsonObj.getString("serverName");
        String dataType = jsonObj.getString("dataType");
        Log.d("Unity", "QuickSDKDelegate.setUserInfo/roleId" + roleId + "/roleName" + roleName + "/serverId" + serverId + "/dataType:" + dataType);


        /**
         *提交游戏角色信息
         */
        final GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(serverId);
        gameRoleInfo.setServerName(serverName);
        gameRoleInfo.setGameRoleName(roleName);
        gameRoleInfo.setGameRoleID(roleId);
        gameRoleInfo.setGameUserLevel(roleLevel);  //玩家等级
        gameRoleInfo.setVipLevel("");  //VIP等级
        gameRoleInfo.setGameBalance("");  //用户余额
        gameRoleInfo.setPartyName("");   //工会名称
        gameRoleInfo.setRoleCreateTime("");  //角色创建时间
        // Party ID and party role ID are fixed constants here, not values taken from the JSON.
        gameRoleInfo.setPartyId("1100");
        gameRoleInfo.setGameRoleGender("");   //性别
        gameRoleInfo.setGameRolePower("");    //角色战力
        gameRoleInfo.setPartyRoleId("11");
        gameRoleInfo.setPartyRoleName("");
        gameRoleInfo.setProfessionId("");
        gameRoleInfo.setProfession("");
        gameRoleInfo.setFriendlist("");
        return gameRoleInfo;
    }

    /**
     * Every key read here is required, including appName and productDesc, whose values are
     * discarded. coinNum is the player's balance. A missing key throws to the caller before
     * anything is posted.
     */
    public static void pay(String jsonStr) throws JSONException
    {

        // All keys are read before posting, so every value the task needs is captured as a final
        // local.
        JSONObject jsonObj = new JSONObject(jsonStr);
        jsonObj.getString("appName");
        final String buyNum = jsonObj.getString("buyNum");
        final String coinNum = jsonObj.getString("coinNum");
        final String extensionParams = jsonObj.getString("extensionParams");
        final String price = jsonObj.getString("price");
        final String productId = jsonObj.getString("productId");
        final String productName = jsonObj.getString("productName");
        jsonObj.getString("productDesc");
        final String roleId = jsonObj.getString("roleId");
        final String roleLevel = jsonObj.getString("roleLevel");
        final String roleName = jsonObj.getString("roleName");
        final String serverId = jsonObj.getString("serverId");
        final String serverName = jsonObj.getString("serverName");
        final String vipLevel = jsonObj.getString("vipLevel");
        final String orderID = jsonObj.getString("orderID");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                final GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID(serverId);
                gameRoleInfo.setServerName(serverName);
                gameRoleInfo.setGameRoleName(roleName);
                gameRoleInfo.setGameRoleID(roleId);
                gameRoleInfo.setGameUserLevel(roleLevel);  //玩家等级
                gameRoleInfo.setVipLevel(vipLevel);  //VIP等级
                gameRoleInfo.setGameBalance(coinNum);  //用户余额
                gameRoleInfo.setPartyName("");   //工会名称

                /**
                 * 支付
                 */
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setCpOrderID(orderID);
                orderInfo.setGoodsName(productName);
                // buyNum and price must be whole-number strings: "6" gives 6, while "6.00" throws
                // NumberFormatException inside the UI-thread task, and no payment starts.
                orderInfo.setCount(Integer.parseInt(buyNum));
                orderInfo.setAmount(Integer.parseInt(price));
                orderInfo.setGoodsID(productId);
                orderInfo.setExtrasParams(extensionParams);
                Payment.getInstance().pay(UnityPlayer.currentActivity, orderInfo, gameRoleInfo);
            }
        });


    }

    /**
     * Reports the role with setUserInfo's fields; the JSON is parsed twice, once there and once
     * here for dataType.
     */
    public static void enterGame(String jsonStr) throws JSONException
    {
        final GameRoleInfo gameRoleInfo = setUserInfo(jsonStr);
        JSONObject jsonObj = new JSONObject(jsonStr);
        final String dataType = jsonObj.getString("dataType");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // dataType "2" gives true for the SDK's third argument and any other integer gives
                // false, so "1" and "3" both mean false; a non-numeric value throws on the UI
                // thread.
                User.getInstance().setGameRoleInfo(UnityPlayer.currentActivity, gameRoleInfo, Integer.parseInt(dataType) == 2);
            }
        });
    }

    public static void createRole(String jsonStr) throws JSONException
    {
        // Same steps as enterGame, so the SDK call only differs by the dataType the caller sends.
        final GameRoleInfo gameRoleInfo = setUserInfo(jsonStr);
        JSONObject jsonObj = new JSONObject(jsonStr);
        final String dataType = jsonObj.getString("dataType");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                User.getInstance().setGameRoleInfo(UnityPlayer.currentActivity, gameRoleInfo, Integer.parseInt(dataType) == 2);
            }
        });
    }

    public static void levelUp(String jsonStr) throws JSONException
    {
        // Same steps as enterGame; a level change is reported by sending the new roleLevel.
        final GameRoleInfo gameRoleInfo = setUserInfo(jsonStr);
        JSONObject jsonObj = new JSONObject(jsonStr);
        final String dataType = jsonObj.getString("dataType");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                User.getInstance().setGameRoleInfo(UnityPlayer.currentActivity, gameRoleInfo, Integer.parseInt(dataType) == 2);
            }
        });
    }

    public static void exitSDK()
    {
        // On exit success the listener finishes the current activity and then sends onExit with
        // code 1.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Where the SDK shows no exit dialog of its own, the exit that Unity asked for goes
                // to the SDK at once. Either way the ExitNotifier answers.
                if (QuickSDK.getInstance().isShowExitDialog())
                {
                    Sdk.getInstance().exit(UnityPlayer.currentActivity);
                } else
                {
                    Sdk.getInstance().exit(UnityPlayer.currentActivity);
                }
            }
        });
    }


}
