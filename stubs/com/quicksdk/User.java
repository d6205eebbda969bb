/*
 * Stand-in for the QuickSDK account service. Its login screen is not rebuilt: setAccount, a call
 * of this stand-in only, names the account that the player signs in with there.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class User
{
    private static final User instance = new User();

    private UserInfo account;
    private UserInfo signedIn;
    private GameRoleInfo gameRoleInfo;
    private boolean createRole;

    public static User getInstance()
    {
        return instance;
    }

    /** Stand-in only: the account the player signs in with; null when the player closes the screen. */
    public void setAccount(UserInfo account)
    {
        this.account = account;
    }

    public void login(Activity activity)
    {
        if (account == null)
        {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
            return;
        }
        signedIn = account;
        QuickSDK.getInstance().getLoginNotifier().onSuccess(account);
    }

    public void switchAccount(Activity activity)
    {
        if (account == null)
        {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
            return;
        }
        signedIn = account;
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(account);
    }

    public void logout(Activity activity)
    {
        if (signedIn == null)
        {
            QuickSDK.getInstance().getLogoutNotifier().onFailed("not signed in", "");
            return;
        }
        signedIn = null;
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole)
    {
        this.gameRoleInfo = gameRoleInfo;
        this.createRole = isCreateRole;
        Log.d(Sdk.TAG, "setGameRoleInfo " + gameRoleInfo.getGameRoleID() + " " + gameRoleInfo.getGameRoleName()
                + " level " + gameRoleInfo.getGameUserLevel() + " server " + gameRoleInfo.getServerID()
                + " createRole " + isCreateRole);
    }

    public GameRoleInfo getGameRoleInfo()
    {
        return gameRoleInfo;
    }

    public boolean isCreateRole()
    {
        return createRole;
    }
}
