/*
 * Wraps an event name and two strings in a JSON object and passes it to Unity's NativeMsgRecive
 * object, method OnCommonJsonMsg. If building the JSON fails, nothing is sent.
 */
package com.melranor.base;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKDelegateBase {
    private static final String CALLBACK_FUNCTION = "NativeMsgRecive";

    protected static void sendToUnity(String event, String data1, String data2) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("event", event);
            obj.put("data1", data1);
            obj.put("data2", data2);
        } catch (JSONException e) {

            return;
        }

        UnityPlayer.UnitySendMessage(CALLBACK_FUNCTION, "OnCommonJsonMsg", obj.toString());
    }
}
