// Stand-in for the Unity engine's player (the engine is not rebuilt): it logs what Unity would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * Only logs the call, whereas Unity delivers the message to that game object.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
