/*
 * Relays tagged messages in both directions: calls to onEvent are forwarded to one static
 * listener, while sendMsgToUnity sends tag and message, joined by a comma, to the OnEvent method
 * of the Unity object named UnityMessageManager.
 */
package com.lorvator.unitymessagemanager;

import com.unity3d.player.UnityPlayer;

public class UnityMessageManager {
    private static OnUnityEvent onUnityEvent;

    public static void setOnUnityEvent(OnUnityEvent onUnityEvent) {
        UnityMessageManager.onUnityEvent = onUnityEvent;
    }

    public static void onEvent(String eventTag, String eventMessage) {
        // Events arriving before any listener is set are silently dropped.
        if (onUnityEvent != null) {
            onUnityEvent.onEvent(eventTag, eventMessage);
        }
    }

    public static void sendMsgToUnity(String tag, String message) {
        UnityPlayer.UnitySendMessage("UnityMessageManager", "OnEvent", tag +
                "," + message);
    }
}
