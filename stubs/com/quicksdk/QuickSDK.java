/*
 * Stand-in for the QuickSDK login and payment SDK, which no registry serves. It keeps the
 * notifiers that the game registers; Sdk, User and Payment answer through them at once.
 */
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class QuickSDK
{
    private static final QuickSDK instance = new QuickSDK();

    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;
    private boolean showExitDialog = true;

    public static QuickSDK getInstance()
    {
        return instance;
    }

    public QuickSDK setInitNotifier(InitNotifier notifier)
    {
        initNotifier = notifier;
        return this;
    }

    public QuickSDK setLoginNotifier(LoginNotifier notifier)
    {
        loginNotifier = notifier;
        return this;
    }

    public QuickSDK setLogoutNotifier(LogoutNotifier notifier)
    {
        logoutNotifier = notifier;
        return this;
    }

    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier notifier)
    {
        switchAccountNotifier = notifier;
        return this;
    }

    public QuickSDK setPayNotifier(PayNotifier notifier)
    {
        payNotifier = notifier;
        return this;
    }

    public QuickSDK setExitNotifier(ExitNotifier notifier)
    {
        exitNotifier = notifier;
        return this;
    }

    public InitNotifier getInitNotifier()
    {
        return initNotifier;
    }

    public LoginNotifier getLoginNotifier()
    {
        return loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier()
    {
        return logoutNotifier;
    }

    public SwitchAccountNotifier getSwitchAccountNotifier()
    {
        return switchAccountNotifier;
    }

    public PayNotifier getPayNotifier()
    {
        return payNotifier;
    }

    public ExitNotifier getExitNotifier()
    {
        return exitNotifier;
    }

    /** Whether the channel shows its own exit dialog: yes, unless a test's own call says no. */
    public boolean isShowExitDialog()
    {
        return showExitDialog;
    }

    public void setShowExitDialog(boolean shows)
    {
        showExitDialog = shows;
    }
}
