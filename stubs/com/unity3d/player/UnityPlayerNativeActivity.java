// Stand-in for the Unity engine's native activity (com.unity3d.player.UnityPlayerNativeActivity),
// which the project names only as an intent's target.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity
{
}
