/*
 * Parcel creator callbacks for Stack.SavedState: the generic methods pass to typed ones, which
 * build a state from a parcel with the given class loader or create an empty array of the
 * requested length.
 */
package com.jalnetro.futurefolio.contentView;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator
        implements ParcelableCompatCreatorCallbacks
{

    SavedStateCreator()
    {
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classloader)
    {
        return createSavedState(parcel, classloader);
    }

    public Stack.SavedState createSavedState(Parcel parcel, ClassLoader classloader)
    {
        return new Stack.SavedState(parcel, classloader);
    }

    @Override
    public Object[] newArray(int i)
    {
        return newSavedStateArray(i);
    }

    public Stack.SavedState[] newSavedStateArray(int i)
    {
        return new Stack.SavedState[i];
    }
}
