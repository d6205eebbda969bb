/*
 * Stand-in for Unity's player, which is Unity's engine and not part of this project. It lets the
 * plug-in run without Unity: making it sets currentActivity, and UnitySendMessage writes each
 * message to the Android log under the tag "UnityPlayer", since no engine is here to receive it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    public static final String TAG = "UnityPlayer";

    public static Activity currentActivity;

    public UnityPlayer(Activity activity)
    {
        super(activity);
        currentActivity = activity;
    }

    /** Logs "gameObject.method: message", as the Unity side would receive it. */
    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }

    /**
     * This and the next two methods only log, where Unity's player pauses, resumes and shuts down
     * its engine.
     */
    public void pause()
    {
        Log.d(TAG, "pause");
    }

    public void resume()
    {
        Log.d(TAG, "resume");
    }

    public void quit()
    {
        Log.d(TAG, "quit");
    }
}
