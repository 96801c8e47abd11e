// Stand-in for Play Services (not served; not rebuilt): a type that the map delegate d names.
package com.google.android.gms.maps.model;

/**
 * No builder methods here, unlike the library's image and position.
 */
public class GroundOverlayOptions {
}
