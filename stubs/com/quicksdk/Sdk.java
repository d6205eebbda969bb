/*
 * Stand-in for the QuickSDK core: init answers at once, each lifecycle call is logged under the
 * tag "QuickSDK" so a run shows what reached the SDK, and exit answers success.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Sdk
{
    public static final String TAG = "QuickSDK";

    private static final Sdk instance = new Sdk();

    public static Sdk getInstance()
    {
        return instance;
    }

    /** Succeeds when both the product code and the product key are given. */
    public void init(Activity activity, String productCode, String productKey)
    {
        Log.d(TAG, "init " + productCode);
        if (productCode != null && !productCode.isEmpty() && productKey != null && !productKey.isEmpty())
        {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        } else
        {
            QuickSDK.getInstance().getInitNotifier().onFailed("product code or key missing", "");
        }
    }

    public void onCreate(Activity activity)
    {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity)
    {
        Log.d(TAG, "onStart");
    }

    public void onRestart(Activity activity)
    {
        Log.d(TAG, "onRestart");
    }

    public void onPause(Activity activity)
    {
        Log.d(TAG, "onPause");
    }

    public void onResume(Activity activity)
    {
        Log.d(TAG, "onResume");
    }

    public void onStop(Activity activity)
    {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity)
    {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent)
    {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        Log.d(TAG, "onActivityResult " + requestCode);
    }

    public void exit(Activity activity)
    {
        Log.d(TAG, "exit");
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }
}
