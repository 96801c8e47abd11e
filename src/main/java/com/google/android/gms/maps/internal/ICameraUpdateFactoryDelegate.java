/*
 * Declares camera-update factory calls, each returning an ai, which b.onTransact dispatches by
 * transaction codes 1–11 and b.a(IBinder) hands out.
 */
package com.google.android.gms.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ai;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface ICameraUpdateFactoryDelegate extends IInterface {
    ai a(CameraPosition cameraPosition) throws RemoteException;

    ai a(LatLng latLng) throws RemoteException;

    ai a(LatLngBounds latLngBounds, int value) throws RemoteException;

    ai a(LatLngBounds latLngBounds, int first, int second, int third) throws RemoteException;

    ai a(LatLng latLng, float value) throws RemoteException;

    ai a(float first, float second) throws RemoteException;

    /**
     * b(float) and a(float) differ only by name; b.onTransact sends code 5 to this method and code
     * 4 to a(float).
     */
    ai b(float value) throws RemoteException;

    ai a(float value, int first, int second) throws RemoteException;

    ai a() throws RemoteException;

    ai b() throws RemoteException;

    ai a(float value) throws RemoteException;
}
