/*
 * Presents a Stack to accessibility services as a scrollable paging control. It reports the Stack
 * class name and marks the view scrollable when the adapter has more than one page. It offers
 * forward and backward scroll actions only where a neighbouring page exists, and performs them by
 * moving currentItem by one.
 */
package com.jalnetro.futurefolio.contentView;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

class StackAccessibilityDelegate extends AccessibilityDelegateCompat
{

    final Stack stack;

    StackAccessibilityDelegate(Stack stack)
    {
        super();
        this.stack = stack;
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityevent)
    {
        super.onInitializeAccessibilityEvent(view, accessibilityevent);
        accessibilityevent.setClassName(Stack.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilitynodeinfocompat)
    {
        super.onInitializeAccessibilityNodeInfo(view, accessibilitynodeinfocompat);
        accessibilitynodeinfocompat.setClassName(Stack.class.getName());
        accessibilitynodeinfocompat.setScrollable(stack.adapter != null && stack.adapter.getCount() > 1);
        // Forward needs a next page: with 3 pages it is offered for items 0 and 1 but not for item
        // 2.
        if(stack.adapter != null && stack.currentItem >= 0 && stack.currentItem < stack.adapter.getCount() - 1)
        {
            accessibilitynodeinfocompat.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        // Backward needs a previous page in range: with 3 pages it is offered for items 1 and 2
        // but not for item 0.
        if(stack.adapter != null && stack.currentItem > 0 && stack.currentItem < stack.adapter.getCount())
        {
            accessibilitynodeinfocompat.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int i, Bundle bundle)
    {
        // The base delegate gets the first chance at every action; only actions it does not handle
        // reach the scroll cases.
        if(super.performAccessibilityAction(view, i, bundle))
        {
            return true;
        }
        switch(i)
        {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                // Repeats the bounds test used when building the node, so an action that arrives
                // after the pages change is refused with false.
                if(stack.adapter != null && stack.currentItem >= 0 && stack.currentItem < stack.adapter.getCount() - 1)
                {
                    stack.setCurrentItem(stack.currentItem + 1);
                    return true;
                }
                return false;

            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                if(stack.adapter != null && stack.currentItem > 0 && stack.currentItem < stack.adapter.getCount())
                {
                    stack.setCurrentItem(stack.currentItem - 1);
                    return true;
                }
                return false;

            default:
                return false;
        }
    }
}
