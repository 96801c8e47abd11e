package com.jalnetro.futurefolio.contentView;

public interface PageChangeListener
{

    public abstract void onPageScrollStateChanged(int state);

    public abstract void onPageScrolled(int i, float v, int i1);

    public abstract void onPageSelected(int i);
}
