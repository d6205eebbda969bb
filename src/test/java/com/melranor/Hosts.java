/*
 * Reads back, in log order, the JSON messages logged under UnityPlayer.TAG with a fixed prefix, so
 * lastUnityMessage gives the newest one. It also answers a recorded permission request on an
 * activity through Robolectric. answerPermissions needs a request still waiting in the activity's
 * queue of activities started for a result.
 */
package com.melranor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The hosts' side in tests: what Unity got, and Android's answer to a permission request. */
public final class Hosts {
    /**
     * Only log lines starting with exactly this prefix count. The rest of such a line must be one
     * JSON object, or new JSONObject throws JSONException.
     */
    private static final String PREFIX = "NativeMsgRecive.OnCommonJsonMsg: ";

    /** Each OnCommonJsonMsg sent to NativeMsgRecive, as the Unity stand-in logged it. */
    public static List<JSONObject> unityMessages() throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.startsWith(PREFIX)) {
                messages.add(new JSONObject(item.msg.substring(PREFIX.length())));
            }
        }
        return messages;
    }

    public static JSONObject lastUnityMessage() throws JSONException {
        List<JSONObject> messages = unityMessages();
        // With no messages, index -1 throws, so a test that expects a message fails at once
        // instead of reading stale data.
        return messages.get(messages.size() - 1);
    }

    /** Answers the activity's pending permission request as Android does, one result a permission. */
    public static void answerPermissions(Activity activity, int... results) {
        // Takes the pending request off the queue, so each call answers one request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Echoes back the requested names and adds the results; the two arrays are read against
        // each other by position.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                        request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }
}
