/*
 * Passes a string to the named method on the receiver object through UnitySendMessage, the only
 * call made here.
 */
package com.fy.pandaking;

import com.unity3d.player.UnityPlayer;

public class UnityCommunication {
    /** The Unity scene object that receives every SDK message. */
    public static final String RECEIVER = "SDKManager";

    public static void SendToUnity(String method, String msg) {
        UnityPlayer.UnitySendMessage(RECEIVER, method, msg);
    }
}
