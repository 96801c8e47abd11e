/*
 * Abstract SafeParcelable base that keeps a class loader and an Integer in static fields guarded
 * by one lock, plus a per-instance boolean returned by v(). b(String) loads a named class through
 * that loader and checks whether its public NULL field equals the marker string. When no loader is
 * set, it returns true without loading anything.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public abstract class t implements SafeParcelable {
    /**
     * Both static readers, t() and u(), synchronize on this single object before copying b_3 or c.
     */
    private static final Object a = new Object();
    private static ClassLoader b_3 = null;
    private static Integer c = null;
    private boolean d_3 = false;

    // True when the class has a public static NULL field holding the null-string marker.
    private static boolean a(Class<?> clazz) {
        boolean unregistered = false;
        try {
            Object nullValue = clazz.getField("NULL").get(null);
            unregistered = "SAFE_PARCELABLE_NULL_STRING".equals(nullValue);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // no readable NULL field: treated as no marker
        }
        return unregistered;
    }

    /**
     * A class that cannot be loaded, or whose NULL field is missing or holds another value, gives
     * false; only a null loader short-circuits to true.
     */
    public static boolean b(String className) {
        ClassLoader loader = t();
        if (loader == null) {
            return true;
        }
        boolean unregistered = false;
        try {
            unregistered = a(loader.loadClass(className));
        } catch (Exception e) {
            // class not loadable: treated as no marker
        }
        return unregistered;
    }

    protected static ClassLoader t() {
        ClassLoader classLoader;
        synchronized (a) {
            classLoader = b_3;
        }
        return classLoader;
    }

    public static Integer u() {
        Integer version;
        synchronized (a) {
            version = c;
        }
        return version;
    }

    protected boolean v() {
        return this.d_3;
    }
}
