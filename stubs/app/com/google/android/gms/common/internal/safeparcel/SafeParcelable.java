// Stand-in for Play Services (not served; not rebuilt): the type of objects written in the
// SafeParcel format.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
}
