/*
 * Stand-in for the Unity engine's UnityPlayerActivity: a plain Activity, since the engine that
 * would render the game in it is not part of this project.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
