/*
 * Callback handed a ShapeLoader once its chrome has been loaded.
 */
package com.jalnetro.futurefolio.layout;

public interface ChromeListener {
    void onChromeLoaded(ShapeLoader chrome);
}
