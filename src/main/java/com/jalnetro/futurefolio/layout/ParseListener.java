/*
 * Callback interface for parse start, finish, error and cancellation.
 */
package com.jalnetro.futurefolio.layout;

public interface ParseListener {
    public void onStart();
    public void onFinish();
    public void onError();
    public void onCancel();
}
