/*
 * Runs the whole app path once. It starts the manifest's launcher activity, then the activity that
 * one starts. It then makes each QuickSDKDelegate call in the order a game would make them and
 * prints every message Unity received. The account is placed on the User singleton before login,
 * because login reads it from there. Logout and exit then act on the state that the earlier calls
 * left behind.
 */
package com.melranor.addmodule.QuickV3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.melranor.Hosts;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, not a test: `mvn -B -ntp test -Dtest=AppStart`. Android (Robolectric) starts
 * the app from its manifest, then this plays Unity's part with sample input and prints every
 * message that Unity gets.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Starts the activity the intent names, found by reflection from its class name. setup takes
     * it through create, start and resume. It throws if the class is missing or is not an
     * Activity.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry. If there is none it is null,
        // and start then fails on getComponent.
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Robolectric only records the activity the splash starts, so the next activity is
        // launched by hand from that record.
        start(shadowOf(splash).getNextStartedActivity());

        // Without an account set, login would report a cancel rather than a sign-in.
        User.getInstance().setAccount(new UserInfo("10001", "player", "token-abc"));
        QuickSDKDelegate.login();
        QuickSDKDelegate.enterGame("{\"roleLevel\":\"1\",\"roleId\":\"r1\",\"roleName\":\"hero\","
                + "\"serverId\":\"s1\",\"serverName\":\"一区\",\"dataType\":\"1\"}");
        QuickSDKDelegate.pay("{\"appName\":\"game\",\"buyNum\":\"1\",\"coinNum\":\"300\","
                + "\"extensionParams\":\"ext\",\"price\":\"6\",\"productId\":\"gem60\",\"productName\":\"60 gems\","
                + "\"productDesc\":\"60 gems\",\"roleId\":\"r1\",\"roleLevel\":\"1\",\"roleName\":\"hero\","
                + "\"serverId\":\"s1\",\"serverName\":\"一区\",\"vipLevel\":\"0\",\"orderID\":\"order-1\"}");
        QuickSDKDelegate.switchLogin();
        QuickSDKDelegate.logoutSDK();
        QuickSDKDelegate.exitSDK();

        // Messages print in the order they were logged.
        for (JSONObject message : Hosts.unityMessages()) {
            System.out.println("Unity got: " + message);
        }
    }
}
