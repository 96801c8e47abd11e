/*
 * Receives ICameraUpdateFactoryDelegate calls over Binder and turns an IBinder into that
 * interface. onTransact checks the interface token and reads the arguments in a fixed order. It
 * then calls one of the abstract factory methods a subclass supplies and writes back a
 * no-exception marker followed by the returned ai's binder. a(IBinder) gives callers either the
 * local object or a new c wrapping the binder.
 */
package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ai;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public abstract class b extends Binder implements ICameraUpdateFactoryDelegate {
    /**
     * Returns the object itself when queryLocalInterface finds an implementation registered under
     * this descriptor, otherwise wraps obj in a new c; a null binder gives null.
     */
    public static ICameraUpdateFactoryDelegate a(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iInterface = obj.queryLocalInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
        if (iInterface == null || !(iInterface instanceof ICameraUpdateFactoryDelegate)) {
            return new c(obj);
        }
        return (ICameraUpdateFactoryDelegate) iInterface;
    }

    /**
     * Each code from 1 to 11 maps to exactly one factory method, so client and service must agree
     * on these numbers and on the argument order within each call.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        ai result;
        CameraPosition position;
        LatLng target;
        LatLng zoomTarget;
        LatLngBounds bounds;
        LatLngBounds sizedBounds;
        switch (code) {
            case 1:
                // enforceInterface throws SecurityException unless the parcel starts with this
                // descriptor's token, so the caller must write that token before any argument.
                data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
                result = a();
                reply.writeNoException();
                // A null ai is sent back as a null binder rather than causing a failure.
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                break;
            case 2:
                data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
                result = b();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                break;
            case 3:
                data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
                // Java evaluates arguments left to right, so the first float read becomes the
                // first parameter; the caller must write them in that same order.
                result = a(data.readFloat(), data.readFloat());
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                break;
            case 4:
                data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
                result = a(data.readFloat());
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                break;
            case 5:
                data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
                // Code 5 goes to b(float) and code 4 to a(float): the argument is the same and
                // only the code picks the method.
                result = b(data.readFloat());
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                break;
            case 6:
                data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
                result = a(data.readFloat(), data.readInt(), data.readInt());
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                break;
            case 7:
                data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
                // Each parcelable argument is preceded by an int flag: nonzero means the object
                // follows and is built with its CREATOR, while zero means null and nothing more is
                // read for it.
                if (data.readInt() != 0) {
                    position = CameraPosition.CREATOR.createFromParcel(data);
                } else {
                    position = null;
                }
                result = a(position);
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                break;
            case 8:
                data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
                if (data.readInt() != 0) {
                    target = LatLng.CREATOR.createFromParcel(data);
                } else {
                    target = null;
                }
                result = a(target);
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                break;
            case 9:
                data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
                if (data.readInt() != 0) {
                    zoomTarget = LatLng.CREATOR.createFromParcel(data);
                } else {
                    zoomTarget = null;
                }
                // The float is read after the LatLng, so it sits behind the flag and any LatLng
                // data in the parcel.
                result = a(zoomTarget, data.readFloat());
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                break;
            case 10:
                data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
                if (data.readInt() != 0) {
                    bounds = LatLngBounds.CREATOR.createFromParcel(data);
                } else {
                    bounds = null;
                }
                result = a(bounds, data.readInt());
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                break;
            case 11:
                data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
                if (data.readInt() != 0) {
                    sizedBounds = LatLngBounds.CREATOR.createFromParcel(data);
                } else {
                    sizedBounds = null;
                }
                // The three ints follow the bounds and are passed in read order as the first,
                // second and third int parameters.
                result = a(sizedBounds, data.readInt(), data.readInt(), data.readInt());
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                break;
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, which answers with the descriptor
            // string; unlike the other codes, it skips the token check and the no-exception
            // marker.
            case 1598968902:
                reply.writeString("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
                break;
            default:
                // Any code outside 1–11 and the interface query falls through to Binder's own
                // handling, and its result is returned.
                return super.onTransact(code, data, reply, flags);
        }
        // Returning true tells Binder that the code was handled here.
        return true;
    }
}
