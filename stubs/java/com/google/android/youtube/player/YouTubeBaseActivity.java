/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity: the Activity a
 * YouTubePlayerView lives in. A plain Activity here.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
