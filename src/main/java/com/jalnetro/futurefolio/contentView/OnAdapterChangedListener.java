package com.jalnetro.futurefolio.contentView;

interface OnAdapterChangedListener
{

    public abstract void onAdapterChanged(PagerAdapterBase pageradapterbase, PagerAdapterBase pageradapterbase1);
}
