/*
 * Static holder whose tablet flag is computed once, when the class loads, from the system
 * Resources rather than from any activity's context.
 */
package com.jalnetro.futurefolio;

import android.content.res.Resources;

/**
 * Device configuration of the app.
 */
public final class AppConfig {
    /** Screens 600dp wide or more are tablets. */
    public static boolean isTablet = Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;

    private AppConfig() { }
}
