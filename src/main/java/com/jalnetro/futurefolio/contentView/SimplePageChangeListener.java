/*
 * PageChangeListener with empty bodies, so subclasses override only the callbacks they need.
 */
package com.jalnetro.futurefolio.contentView;

public class SimplePageChangeListener
        implements PageChangeListener
{

    public SimplePageChangeListener()
    {
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
    }
}
