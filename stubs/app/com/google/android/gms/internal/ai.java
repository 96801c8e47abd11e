// Stand-in for Play Services (not served; not rebuilt): the binder wrapper of a camera update.
package com.google.android.gms.internal;

import android.os.IInterface;

public interface ai extends IInterface {
}
