/*
 * Lists the interaction styles an image layer can take, one constant per style.
 */
package com.jalnetro.futurefolio;

/**
 * Interactivity of an image layer (IMAGE_SLIDESHOW, IMAGE_ANIMATION, IMAGE_360, ...).
 */
public enum ImageMode {
    Slideshow,
    Animation,
    Three60,
    Scratch,
    Zoom,
    Wipe,
    Carousel,
    Toggle,
    Paint
}
