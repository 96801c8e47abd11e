/*
 * Drives every method of the camera-update factory through the proxy that b.a builds. It checks
 * that each call reaches Factory with its arguments in order, and that an answer returned through
 * the proxy carries the same binder. Factory logs each call as one string in call, and the next
 * call overwrites it, so every assertion must directly follow its own call. Nulls are covered in
 * both directions: a null argument arrives as null, and a null answer returns to the caller as
 * null.
 */
package com.google.android.gms.maps.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;

import com.google.android.gms.internal.ai;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraUpdateBinderTest {

    /** Answers each call with the update binder, and records the call with its arguments. */
    private static class Factory extends b {
        final IBinder update = new Binder();
        String call;

        /**
         * Returns null whenever the logged text contains "null", which is how the null-argument
         * calls at the end of the test get a null answer; otherwise it returns a lambda whose
         * single method hands back the shared update binder.
         */
        private ai answer(String call) {
            this.call = call;
            return call.contains("null") ? null : () -> update;
        }

        /**
         * Formats a point as "latitude/longitude", so LatLng(1.5, 2.5) gives "1.5/2.5"; a null
         * point becomes "null" and therefore triggers a null answer.
         */
        private static String at(LatLng p) {
            return p == null ? "null" : p.latitude + "/" + p.longitude;
        }

        /**
         * The binder handed to b.a is the Factory itself.
         */
        @Override public IBinder asBinder() { return this; }
        @Override public ai a() { return answer("zoomIn"); }
        @Override public ai b() { return answer("zoomOut"); }
        @Override public ai a(float x, float y) { return answer("scrollBy " + x + " " + y); }
        @Override public ai a(float zoom) { return answer("zoomTo " + zoom); }
        @Override public ai b(float amount) { return answer("zoomBy " + amount); }
        @Override public ai a(float amount, int x, int y) { return answer("zoomBy " + amount + " " + x + " " + y); }
        @Override public ai a(CameraPosition p) { return answer("camera " + at(p.target) + " " + p.zoom); }
        @Override public ai a(LatLng p) { return answer("latLng " + at(p)); }
        @Override public ai a(LatLng p, float zoom) { return answer("latLngZoom " + at(p) + " " + zoom); }
        @Override public ai a(LatLngBounds r, int padding) { return answer("bounds " + at(r.southwest) + " " + at(r.northeast) + " " + padding); }
        @Override public ai a(LatLngBounds r, int w, int h, int padding) {
            // Checks for null bounds because the test sends null through this overload; the bounds
            // then print as a single "null" before width, height and padding.
            return answer("bounds " + (r == null ? "null" : at(r.southwest) + " " + at(r.northeast)) + " " + w + " " + h + " " + padding);
        }
    }

    @Test
    public void eachCallOfTheProxyIsAnsweredWithItsArgumentsInOrder() throws Exception {
        Factory factory = new Factory();
        ICameraUpdateFactoryDelegate proxy = b.a(factory);
        LatLng a = new LatLng(1.5, 2.5);
        LatLng z = new LatLng(3.5, 4.5);

        // assertSame demands the very instance the Factory holds, not an equal binder.
        assertSame(factory.update, proxy.a().asBinder());
        assertEquals("zoomIn", factory.call);
        proxy.b();
        assertEquals("zoomOut", factory.call);
        proxy.a(1f, 2f);
        // The floats are concatenated with Java's default formatting, so 1f appears as "1.0",
        // while ints such as 6 stay "6".
        assertEquals("scrollBy 1.0 2.0", factory.call);
        proxy.a(3f);
        assertEquals("zoomTo 3.0", factory.call);
        proxy.b(4f);
        assertEquals("zoomBy 4.0", factory.call);
        proxy.a(5f, 6, 7);
        assertEquals("zoomBy 5.0 6 7", factory.call);
        proxy.a(new CameraPosition(a, 8f));
        assertEquals("camera 1.5/2.5 8.0", factory.call);
        proxy.a(a);
        assertEquals("latLng 1.5/2.5", factory.call);
        proxy.a(z, 9f);
        assertEquals("latLngZoom 3.5/4.5 9.0", factory.call);
        proxy.a(new LatLngBounds(a, z), 10);
        assertEquals("bounds 1.5/2.5 3.5/4.5 10", factory.call);
        assertSame(factory.update, proxy.a(new LatLngBounds(a, z), 11, 12, 13).asBinder());
        assertEquals("bounds 1.5/2.5 3.5/4.5 11 12 13", factory.call);

        // A null argument goes as its flag alone; a null answer comes back as null.
        assertNull(proxy.a((LatLngBounds) null, 1, 2, 3));
        // Width, height and padding still arrive in order after a null bounds.
        assertEquals("bounds null 1 2 3", factory.call);
        assertNull(proxy.a((LatLng) null));
        assertEquals("latLng null", factory.call);
    }
}
