// Stand-in for the Unity engine, not Unity's code: a plain Activity in place of its player activity.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here, whereas Unity's version creates and shows the player.
 */
public class UnityPlayerActivity extends Activity
{
}
