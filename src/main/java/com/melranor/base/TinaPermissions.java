/*
 * A fixed table, filled once when the class loads, from full Android permission names to the short
 * labels put into dialog text. Three phone permissions share one label, so dialogs about any of
 * them read alike.
 */
package com.melranor.base;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

/**
 * Short names of the permissions that the permission dialogs name. A permission with no entry
 * gets the dialogs' generic text.
 */
public class TinaPermissions {

    public static final Map<String, String> NoticeMap = new HashMap<>();

    static {
        NoticeMap.put(Manifest.permission.READ_PHONE_STATE, "电话");
        NoticeMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        NoticeMap.put(Manifest.permission.ANSWER_PHONE_CALLS, "电话");
        NoticeMap.put(Manifest.permission.READ_PHONE_NUMBERS, "电话");
    }
}
