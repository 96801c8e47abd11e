// Stand-in for Play Services (not served; not rebuilt): the sending side of the camera-update
// binder, whose receiving side is b.onTransact.
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.internal.ai;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Writes each call's arguments in b's order, sends it under its code and wraps the answer. */
class c implements ICameraUpdateFactoryDelegate {
    private final IBinder remote;

    c(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private interface Arguments {
        void write(Parcel data);
    }

    /** An int flag, then the object when it is not null. */
    private static void write(Parcel data, Parcelable value) {
        data.writeInt(value == null ? 0 : 1);
        if (value != null) {
            value.writeToParcel(data, 0);
        }
    }

    private ai call(int code, Arguments arguments) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            arguments.write(data);
            remote.transact(code, data, reply, 0);
            reply.readException();
            final IBinder answer = reply.readStrongBinder();
            return answer == null ? null : () -> answer;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public ai a() throws RemoteException {
        return call(1, data -> { });
    }

    @Override
    public ai b() throws RemoteException {
        return call(2, data -> { });
    }

    @Override
    public ai a(float first, float second) throws RemoteException {
        return call(3, data -> {
            data.writeFloat(first);
            data.writeFloat(second);
        });
    }

    @Override
    public ai a(float value) throws RemoteException {
        return call(4, data -> data.writeFloat(value));
    }

    @Override
    public ai b(float value) throws RemoteException {
        return call(5, data -> data.writeFloat(value));
    }

    @Override
    public ai a(float value, int first, int second) throws RemoteException {
        return call(6, data -> {
            data.writeFloat(value);
            data.writeInt(first);
            data.writeInt(second);
        });
    }

    @Override
    public ai a(CameraPosition cameraPosition) throws RemoteException {
        return call(7, data -> write(data, cameraPosition));
    }

    @Override
    public ai a(LatLng latLng) throws RemoteException {
        return call(8, data -> write(data, latLng));
    }

    @Override
    public ai a(LatLng latLng, float value) throws RemoteException {
        return call(9, data -> {
            write(data, latLng);
            data.writeFloat(value);
        });
    }

    @Override
    public ai a(LatLngBounds latLngBounds, int value) throws RemoteException {
        return call(10, data -> {
            write(data, latLngBounds);
            data.writeInt(value);
        });
    }

    @Override
    public ai a(LatLngBounds latLngBounds, int first, int second, int third) throws RemoteException {
        return call(11, data -> {
            write(data, latLngBounds);
            data.writeInt(first);
            data.writeInt(second);
            data.writeInt(third);
        });
    }
}
