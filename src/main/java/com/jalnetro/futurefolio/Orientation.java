/*
 * Names the three screen orientations a rendition can declare, in interface-orientation style.
 */
package com.jalnetro.futurefolio;

/**
 * Orientation of a rendition; the parser gives Portrait or LandscapeRight.
 */
public enum Orientation {
    UIInterfaceOrientationPortrait,
    UIInterfaceOrientationLandscapeLeft,
    UIInterfaceOrientationLandscapeRight
}
