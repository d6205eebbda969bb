/*
 * Ties one UnityPlayer's life to this activity. The player is built in onCreate and then paused,
 * resumed and quit as the activity moves through its lifecycle. Subclasses reach the player
 * through the protected field.
 */
package com.melranor.base;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player: creates it for this activity, shows it as the content view and hands
 * pause, resume and destroy on to it.
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Takes focus so that key input goes to the player view.
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        // Quits the player before the superclass tears the activity down, while the activity is
        // still whole.
        mUnityPlayer.quit();
        super.onDestroy();
    }
}
