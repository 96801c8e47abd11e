/*
 * When playback finishes, reuses the player's back handling, so the name and final position are
 * returned as the activity result.
 */
package com.jalnetro.futurefolio.activities;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final FullScreenVideo video;

    VideoCompletionListener(FullScreenVideo video) {
        this.video = video;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.video.onBackPressed();
    }
}
