package com.jalnetro.futurefolio.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.util.Timer;

import com.jalnetro.futurefolio.DisplayUtils;

/**
 * Handles sound playback.
 */
public class SoundPlayer {
  /**
   * The player stream.
   */
  private MediaPlayer player;
  /**
   * Counter for playback repeats.
   */
  private long repeatCount = 0;
  /**
   * The playback timer.
   */
  Timer timer = new Timer();
  /**
   * Indicates whether or not the playback is looped.
   */
  private boolean looping = false;

  /**
   * Constructor. Sets playback variables.
   * @param context A context
   * @param filename The file name of the sound file
   * @param cycles The number of desired repetitions
   * @param volLeft The left channel volume
   * @param volRight The right channel volume
   */
  public SoundPlayer(final Context context, final String filename,
      final long cycles, final double volLeft, final double volRight) {
    this.repeatCount = cycles;
    if (cycles == 1) {
      this.looping = true;
    }
    // A missing file plays nothing and shows no message. The toast below appears only when the
    // file exists but MediaPlayer.create returns null.
    File soundFile = new File(DisplayUtils.resolvePath(filename));
    if (soundFile.exists()) {
      this.player = MediaPlayer.create(context, Uri.fromFile(soundFile));
      if (this.player != null) {
        this.player.start();
        this.player.setOnCompletionListener(
            new SoundCompletionListener(this));
      } else {
        MessageToast.buildToast(context,
            "Corrupt/Missing/Incompatible Sound: "
            + DisplayUtils.resolvePath(filename),
            Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Cancel playback.
   */
  public void stop() {
    // The player is stopped, reset, released and nulled, and the timer is cancelled and nulled, so
    // stop may be called more than once.
    if (this.player != null) {
      this.player.stop();
      this.player.reset();
      this.player.release();
    }
    this.player = null;
    if (this.timer != null) {
      this.timer.cancel();
      this.timer = null;
    }
    this.repeatCount = 0;
  }
}
