/*
 * Ease-out curve of fifth power, 1 + (input-1)^5: 0 maps to 0, 1 maps to 1, and 0.5 maps to
 * 0.96875.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator
        implements Interpolator
{

    EaseOutQuintInterpolator()
    {
    }

    @Override
    public float getInterpolation(float input)
    {
        float t = input - 1.0F;
        return t * (t * t * t * t) + 1.0F;
    }
}
