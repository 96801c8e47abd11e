/*
 * Inflates the movie_controls layout into itself and binds its play, full-screen and seek widgets
 * to a weakly held VideoPlayerView. It also installs prepared and completion listeners on the
 * player's inner videoView. The listener objects it creates receive this instance, so they share
 * its package-visible state. scheduleUpdate posts updateTask one second later, but only while
 * updating is true. togglePlayback clears updating on pause and sets it again on play.
 */
package com.jalnetro.futurefolio.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.contentView.VideoPlayerView;

import java.lang.ref.WeakReference;

/**
 * Helper class that handles a RelativeLayout "movie_controls"
 * style movie controller.
 */
public class MovieControlView extends RelativeLayout {
    PlaybackCallbacks listener;

    /**
     * Weak so the controls do not keep the player alive, which means each use must handle a
     * cleared reference, as togglePlayback does.
     */
    final WeakReference<VideoPlayerView> videoViewRef;

    ImageButton playButton;
    ImageButton fullScreenButton;

    TextView currentTimeText;
    TextView totalTimeText;

    SeekBar seekBar;

    long duration;
    Handler handler = new Handler();
    boolean updating = true;

    boolean userSeeking = false;

    private final Runnable updateTask = new ProgressUpdateRunnable(this);

    public MovieControlView(Context context, VideoPlayerView videoView) {
        super(context);

        this.videoViewRef = new WeakReference<>(videoView);

        // add movie controls view
        inflate(context, R.layout.movie_controls, this);

        playButton = (ImageButton) findViewById(R.id.movieControlPlayButton);
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        fullScreenButton = (ImageButton) findViewById(R.id.movieControlFullScreenButton);
        fullScreenButton.setOnClickListener(new FullScreenClickListener(this));

        currentTimeText = (TextView) findViewById(R.id.movieControlCurrentTimeTextView);
        totalTimeText = (TextView) findViewById(R.id.movieControlTotalTimeTextView);

        seekBar = (SeekBar) findViewById(R.id.movieControlSeekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));

        // The player's inner videoView must already exist when the controls are built, and these
        // calls replace any prepared or completion listener set on it earlier.
        videoView.videoView.setOnPreparedListener(new MediaPreparedListener(this));
        videoView.videoView.setOnCompletionListener(new MediaCompletionListener(this));

        // Starts the first progress update, since updating begins as true.
        scheduleUpdate();
    }

    public void togglePlayback() {
        VideoPlayerView videoContainer = videoViewRef.get();
        if (videoContainer != null) {
            ImageButton playButton = (ImageButton) findViewById(R.id.movieControlPlayButton);
            // Pausing stops scheduling before the pause, and playing re-arms the update before
            // start. The icon then shows the action the next tap will perform.
            if (videoContainer.videoView.isPlaying()) {
                updating = false;
                videoContainer.videoView.pause();
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_button));
            } else {
                updating = true;
                scheduleUpdate();
                videoContainer.videoView.start();
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.pause_button));
            }
        }
    }

    final void scheduleUpdate() {
        if (updating)
            handler.postDelayed(updateTask, 1000);
    }

    /**
     * Truncated percentage of duration: with duration 8000, x 2000 gives 25. With duration 0 the
     * division gives Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
     */
    final int percentOf(float x) {
        return (int) (x / (float)duration * 100);
    }

    public ImageButton getPlayButton() {
        return playButton;
    }

    public void setMovieControllerListener(PlaybackCallbacks listener) {
        this.listener = listener;
    }
}
