// Stand-in for Play Services (not served; not rebuilt): a binder type that the map delegate d names.
package com.google.android.gms.maps.a;

import android.os.IInterface;

public interface p extends IInterface {
}
