/*
 * Splash screen with a white background; when the splash ends it starts BaseActivity and finishes
 * itself, so Back does not return here.
 */
package com.melranor.addmodule.QuickV3;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity
{



    @Override
    public int getBackgroundColor()
    {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop()
    {
        Intent intent = new Intent(this,BaseActivity.class);
        startActivity(intent);
        finish();
    }

}
