/*
 * Declares a remote interface whose methods all declare RemoteException. Option objects from the
 * maps model package go in and typed results come back. Delegates of many types are handed over
 * through overloads of a. Getters return a CameraPosition, floats, an int, booleans and a
 * Location.
 */
package com.google.android.gms.maps.a;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ai;
import com.google.android.gms.internal.av;
import com.google.android.gms.internal.bc;
import com.google.android.gms.internal.bf;
import com.google.android.gms.internal.bi;
import com.google.android.gms.internal.br;
import com.google.android.gms.internal.bu;
import com.google.android.gms.internal.bx;
import com.google.android.gms.internal.ca;
import com.google.android.gms.internal.cd;
import com.google.android.gms.internal.cj;
import com.google.android.gms.internal.cm;
import com.google.android.gms.internal.dh;
import com.google.android.gms.internal.dk;
import com.google.android.gms.internal.dn;
import com.google.android.gms.internal.dq;
import com.google.android.gms.internal.dt;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

public interface d extends IInterface {
    /**
     * The overloads of a differ only by parameter type, so the argument's static type chooses both
     * the call and the returned type: CircleOptions gives dh and MarkerOptions gives dn.
     */
    dh a(CircleOptions circleOptions) throws RemoteException;

    dk a(GroundOverlayOptions groundOverlayOptions) throws RemoteException;

    dn a(MarkerOptions markerOptions) throws RemoteException;

    dq a(PolygonOptions polygonOptions) throws RemoteException;

    dt a(TileOverlayOptions tileOverlayOptions) throws RemoteException;

    CameraPosition a() throws RemoteException;

    com.google.android.gms.maps.model.a.a_2 a(PolylineOptions polylineOptions) throws RemoteException;

    void a(int value) throws RemoteException;

    void a(ai handle) throws RemoteException;

    /**
     * Two ai-plus-av overloads exist, and only the int parameter separates them.
     */
    void a(ai handle, int value, av callback) throws RemoteException;

    void a(ai handle, av callback) throws RemoteException;

    void a(bc delegate) throws RemoteException;

    void a(bf delegate) throws RemoteException;

    void a(bi delegate) throws RemoteException;

    void a(br delegate) throws RemoteException;

    void a(bu delegate) throws RemoteException;

    void a(bx delegate) throws RemoteException;

    void a(ca delegate) throws RemoteException;

    void a(cd delegate) throws RemoteException;

    void a(cj delegate) throws RemoteException;

    void a(cm delegate, ai handle) throws RemoteException;

    /**
     * g here, like s and p below, names a type in this package, since none of them is imported;
     * they are not the Parcelable creators of the same names in the internal package.
     */
    void a(g delegate) throws RemoteException;

    void a(boolean enabled) throws RemoteException;

    float b() throws RemoteException;

    void b(ai handle) throws RemoteException;

    /**
     * b(boolean) returns a boolean, while a(boolean) and c(boolean) return nothing.
     */
    boolean b(boolean enabled) throws RemoteException;

    float c() throws RemoteException;

    void c(boolean enabled) throws RemoteException;

    void d() throws RemoteException;

    void e() throws RemoteException;

    int f() throws RemoteException;

    boolean g() throws RemoteException;

    boolean h() throws RemoteException;

    boolean i() throws RemoteException;

    Location j() throws RemoteException;

    s k() throws RemoteException;

    p l() throws RemoteException;

    ai m() throws RemoteException;
}
