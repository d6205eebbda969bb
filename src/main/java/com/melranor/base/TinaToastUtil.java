/*
 * Posts text as a toast without needing a context from the caller. UnityPlayer.currentActivity
 * must already be set when this is called.
 */
package com.melranor.base;

import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

/**
 * Short toasts on Unity's current activity.
 */
public class TinaToastUtil {

    public static void show(String text) {
        Toast.makeText(UnityPlayer.currentActivity, text, Toast.LENGTH_SHORT).show();
    }
}
