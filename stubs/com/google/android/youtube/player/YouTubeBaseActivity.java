/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
 * registry serves. It plays nothing: a YouTubePlayerView shows the id of the video cued in it.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Base of the activities that hold a YouTubePlayerView.
 */
public class YouTubeBaseActivity extends Activity {
}
