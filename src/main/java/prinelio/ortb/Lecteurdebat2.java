/*
 * Fills the screen with a YouTube player view built in code and initialises it with the developer
 * key. The activity is its own listener, so its callbacks either cue the id read in onCreate or
 * show why start-up failed, and subclasses change only the extra name.
 */
package prinelio.ortb;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Full-screen player: cues the video whose id arrives in the "lien" extra.
 */
public class Lecteurdebat2 extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initialize, so the id is set when the success callback runs. An absent extra
        // leaves it null.
        videoId = getIntent().getStringExtra(extraName());
        YouTubePlayerView youTubeView = new YouTubePlayerView(this);
        setContentView(youTubeView);
        youTubeView.initialize(DeveloperKey.DEVELOPER_KEY, this);
    }

    /**
     * Name of the extra that holds the video id.
     */
    protected String extraName() {
        return "lien";
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own video, so the id is cued only on a fresh start. Cueing
        // loads the video without playing it.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        Toast.makeText(this, errorReason.toString(), Toast.LENGTH_LONG).show();
    }
}
