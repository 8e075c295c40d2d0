/*
 * Stand-in for the Unity engine's UnityPlayer (the engine is not part of this project): every
 * message sent to Unity is written to the log under the tag "Unity", where a run or a test reads it.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    /**
     * Only logged here; the real call invokes the method on that game object in the engine.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + " " + message);
    }
}
