/*
 * Callback that takes a java.lang.Error, not an Exception, as its failure value.
 */
package com.jalnetro.efs.serverinterface.listener;

/**
 * Receives the failure of a server request as an Error.
 */
public interface FailureListener {
  void failedWithError(Error error);
}
