/*
 * Tells which of five makers built the device by comparing one fixed name per maker with
 * Build.MANUFACTURER, ignoring case. All queries go through one shared instance.
 */
package com.melranor.notchtools;

import android.os.Build;

/**
 * Tells the device's maker from Build.MANUFACTURER, case ignored.
 */
public class DeviceTools {

    private static final DeviceTools instance = new DeviceTools();

    public static DeviceTools getInstance() {
        return instance;
    }

    private static boolean isMaker(String maker) {
        // Calling equalsIgnoreCase on the constant means a null manufacturer gives false rather
        // than throwing. For example, "XIAOMI" still matches isMiui.
        return maker.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public boolean isVivo() {
        return isMaker("vivo");
    }

    public boolean isHuaWei() {
        return isMaker("HUAWEI");
    }

    public boolean isMiui() {
        return isMaker("Xiaomi");
    }

    public boolean isOppo() {
        return isMaker("OPPO");
    }

    public boolean isMeizu() {
        return isMaker("Meizu");
    }
}
