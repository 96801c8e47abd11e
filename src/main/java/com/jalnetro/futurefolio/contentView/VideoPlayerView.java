/*
 * Builds a frame that stacks the video, optional controls and a poster, and routes playback
 * through play, toggleControls, applyStateChange and openFullScreen. The touch, error, control and
 * completion listener objects are each handed this view. The poster hides when playback starts and
 * comes back at the end of a movie that does not loop. locked marks the time the movie is handed
 * to the full-screen activity.
 */
package com.jalnetro.futurefolio.contentView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.activities.FullScreenVideo;
import com.jalnetro.futurefolio.layout.MovieElement;
import com.jalnetro.futurefolio.utils.ImageLoadTask;
import com.jalnetro.futurefolio.utils.MovieControlView;

/**
 * A movie layer: the poster with a play button, the video, and its controls when controlsMode
 * asks for them. Full screen plays in FullScreenVideo, which hands the position back to
 * IssueActivity (request FULL_SCREEN_REQUEST).
 */
public class VideoPlayerView extends FrameLayout implements ContentItem {

    /**
     * Request code given to startActivityForResult; the result carrying the position comes back
     * under this code.
     */
    public static final int FULL_SCREEN_REQUEST = 28652;
    /**
     * How long shown controls stay before hideControls runs: 3000 milliseconds, three seconds.
     */
    private static final long CONTROLS_SHOWN_MS = 3000;

    public final VideoView videoView;
    /**
     * Frame with the optional thumbnail and the play button; it covers the video until play hides
     * it.
     */
    View poster;
    private final MovieElement movie;
    private final ContentConfig configuration;
    private MovieControlView controls;
    /**
     * Set by openFullScreen and cleared by play.
     */
    private boolean locked;
    /**
     * Posted by toggleControls, CONTROLS_SHOWN_MS after the controls appear.
     */
    private final Runnable hideControls = new RefreshRunnable(this);

    /**
     * With fullScreen the movie opens at once in FullScreenVideo (the view itself is not shown);
     * with autoPlay it starts playing in place.
     */
    public VideoPlayerView(MovieElement movie, Context context, PageView owner, boolean fullScreen, boolean autoPlay) {
        super(context);
        this.movie = movie;
        this.configuration = new ContentConfig(this, owner, movie);

        videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(movie.filename));
        videoView.setOnErrorListener(new PlayerErrorListener(this));
        videoView.setOnTouchListener(new TouchDownListener(this));
        // Added first, so the controls and poster added later draw above the video in the frame.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // A controlsMode above zero adds the control bar; only a movie without controls gets a
        // completion listener on its video.
        if (movie.controlsMode > 0) {
            controls = new MovieControlView(context, this);
            controls.setMovieControllerListener(new CallbackAdapter(this));
            // Controls start hidden and appear only through toggleControls.
            controls.setVisibility(View.GONE);
            addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else {
            videoView.setOnCompletionListener(new PlayerCompletionListener(this));
        }

        FrameLayout posterFrame = new FrameLayout(context);
        // A null or empty thumbnail is skipped, but the play button below is always added, so a
        // movie without a thumbnail still shows a play button.
        if (movie.thumbnail != null && !"".equals(movie.thumbnail)) {
            ImageView thumbnail = new ImageView(context);
            thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoadTask.display(DisplayUtils.resolvePath(movie.thumbnail), thumbnail);
            posterFrame.addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        ImageButton playButton = new ImageButton(context);
        playButton.setImageResource(R.drawable.icon_play);
        // Colour 0 is fully transparent, so only the play icon shows over the thumbnail.
        playButton.setBackgroundColor(0);
        playButton.setOnClickListener(new ButtonClickListener(this));
        posterFrame.addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        poster = posterFrame;
        // Added last, so the poster lies above both the video and the controls.
        addView(poster, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // fullScreen wins over autoPlay; when both are true the movie only opens full screen.
        if (fullScreen) {
            openFullScreen();
        } else if (autoPlay) {
            play();
        }
    }

    public void play() {
        locked = false;
        // The poster is the top child, so the video stays covered until it is hidden here.
        poster.setVisibility(View.GONE);
        videoView.start();
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    /** True while the movie plays full screen. */
    public boolean isLocked() {
        return locked;
    }

    /** Shows or hides the controls; shown ones hide again after a while. */
    void toggleControls() {
        if (controls == null) {
            return;
        }
        if (controls.getVisibility() == View.VISIBLE) {
            controls.setVisibility(View.GONE);
        } else {
            controls.setVisibility(View.VISIBLE);
            // Removing the pending hide before posting restarts the three-second timer on every
            // show, so an earlier post cannot hide freshly shown controls early.
            removeCallbacks(hideControls);
            postDelayed(hideControls, CONTROLS_SHOWN_MS);
        }
    }

    /** At the end of the movie: play it again when it loops, else show the poster. */
    void applyStateChange() {
        // With loopOption above zero the movie restarts from position 0; otherwise the poster
        // returns over the video, which stays at its end.
        if (movie.loopOption > 0) {
            videoView.seekTo(0);
            videoView.start();
        } else {
            poster.setVisibility(View.VISIBLE);
        }
    }

    void openFullScreen() {
        // locked is set before the hand-off, and the position is read before pausing so the
        // full-screen activity starts where the inline video was. The cast below needs the context
        // to be an Activity; any other context throws ClassCastException.
        locked = true;
        Intent intent = new Intent(getContext(), FullScreenVideo.class)
                .putExtra("name", movie.name)
                .putExtra("path", movie.filename)
                .putExtra("position", videoView.getCurrentPosition());
        videoView.pause();
        ((Activity) getContext()).startActivityForResult(intent, FULL_SCREEN_REQUEST);
    }

    /** Keeps the video above the slides of a slideshow's pager. */
    void raiseSurface() {
        videoView.setZOrderMediaOverlay(true);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ContentConfig getConfiguration() {
        return configuration;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        // stop only pauses and keeps the position, while stopAnimation ends playback outright.
        videoView.pause();
    }

    @Override
    public void stopAnimation(boolean playOnClick) {
        videoView.stopPlayback();
    }
}
