/*
 * Application class that lets the QuickSDK application base set up first, then runs BaseExtend's
 * application setup with this instance.
 */
package com.melranor.addmodule.QuickV3;

import android.content.Context;

import com.quicksdk.QuickSdkApplication;
import com.melranor.base.BaseExtend;

public class BaseApplication extends QuickSdkApplication
{


    @Override
    public void onCreate()
    {
        super.onCreate();

        BaseExtend.doApplicationInit(this);

    }

    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
    }
}
