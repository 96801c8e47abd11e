/*
 * Per-child layout parameters for Stack. The default constructor fills the parent; when inflated
 * from XML it reads only a gravity value from Stack.LAYOUT_ATTRS, defaulting to TOP. The
 * package-private fields hold the child's page position, width factor, weight and layout state,
 * which Stack maintains.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

public class StackLayoutParams extends android.view.ViewGroup.LayoutParams
{

    public int gravity;
    public boolean isDecor;
    int childCount;
    boolean needsLayout;
    int position;
    float widthFactor;
    float weight;

    public StackLayoutParams()
    {
        super(MATCH_PARENT, MATCH_PARENT);
        weight = 0.0F;
        widthFactor = 0.0F;
    }

    public StackLayoutParams(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        weight = 0.0F;
        widthFactor = 0.0F;
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, Stack.LAYOUT_ATTRS);
        gravity = typedarray.getInteger(0, Gravity.TOP);
        typedarray.recycle();
    }
}
