/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
 * registry serves. It plays nothing: a YouTubePlayerView shows the id of the video cued in it.
 */
package com.google.android.youtube.player;

/**
 * A player handed to the OnInitializedListener once its Provider is ready.
 */
public interface YouTubePlayer {

    /**
     * Loads the video without starting it.
     */
    void cueVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
