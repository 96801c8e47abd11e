/*
 * Plays one video full screen with standard media controls and reports back where playback
 * stopped. The intent supplies the video's name, its path as a URI and a start position in
 * milliseconds; a missing position reads as 0. On a back press, or when playback completes through
 * VideoCompletionListener, the name and current position are returned as an OK result, which
 * IssueActivity uses to resume the matching inline player.
 */
package com.jalnetro.futurefolio.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jalnetro.futurefolio.R;

public class FullScreenVideo extends Activity {

    VideoView videoView;
    String videoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

        Bundle extras = this.getIntent().getExtras();
        this.videoName = extras.getString("name");
        String path = extras.getString("path");
        int position = extras.getInt("position");

        this.setContentView(R.layout.activity_video_controller);
        this.videoView = (VideoView) this.findViewById(R.id.movie_view);

        this.videoView.setVideoURI(Uri.parse(path));

        MediaController mediaController = new MediaController(this);

        this.videoView.setMediaController(mediaController);

        // After recreation, such as a rotation, the position saved in onSaveInstanceState takes
        // priority over the one from the intent.
        if (savedInstanceState == null) {
            this.videoView.seekTo(position);
        } else {
            this.videoView.seekTo(savedInstanceState.getInt("position"));
        }

        this.videoView.start();
        this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreate reads back.
        outState.putInt("position", this.videoView.getCurrentPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("name", this.videoName);
        intent.putExtra("position", this.videoView.getCurrentPosition());
        this.setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
