/*
 * Base handler that stays strongly reachable from construction until onFinish. When it was built
 * on a thread without a looper, it runs result callbacks on the calling thread.
 */
package com.jalnetro.efs.serverinterface;

import android.os.Looper;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Base of the EFS response handlers.
 */
class EFSResponseHandler extends JsonHttpResponseHandler {
  /** loopj 1.4.4 reaches its handler only weakly from its messages: each is kept until finished. */
  private static final Set<EFSResponseHandler> inFlight = Collections.synchronizedSet(new HashSet<EFSResponseHandler>());

  /** Made on a thread without a looper, loopj 1.4.4 has no handler to post its parsed answer to. */
  private final boolean noLooper = Looper.myLooper() == null;

  EFSResponseHandler() {
    // A subclass that overrides onFinish must call super, or the handler stays in the set.
    inFlight.add(this);
  }

  @Override
  protected void postRunnable(Runnable runnable) {
    if (noLooper) {
      // Runs the callback at once, on the thread that called postRunnable.
      runnable.run();
    } else {
      super.postRunnable(runnable);
    }
  }

  @Override
  public void onFinish() {
    inFlight.remove(this);
  }
}
