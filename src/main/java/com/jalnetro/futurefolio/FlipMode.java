/*
 * Enumerates the ways an image layer can be mirrored when drawn.
 */
package com.jalnetro.futurefolio;

/**
 * Flip of an image layer (flipMode 0, 1, 2).
 */
public enum FlipMode {
    None,
    Horizontal,
    Vertical
}
