/*
 * Callback that receives the old and new adapter when a pager's adapter is replaced.
 */
package com.jalnetro.futurefolio.contentView;

interface OnAdapterChangedListener
{

    public abstract void onAdapterChanged(PagerAdapterBase oldAdapter, PagerAdapterBase newAdapter);
}
