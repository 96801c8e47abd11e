package com.jalnetro.futurefolio.contentView;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator
        implements Interpolator
{

    EaseOutQuintInterpolator()
    {
    }

    @Override
    public float getInterpolation(float f)
    {
        float f1 = f - 1.0F;
        return f1 * (f1 * f1 * f1 * f1) + 1.0F;
    }
}
