/*
 * Holds directory name fragments wrapped in the platform separator on both sides, for example
 * "/efs/" on Android.
 */
package com.jalnetro.efs.helpers;

import java.io.File;

/**
 * Helper class containing constants
 *
 */
public class PathConstants
{
    public static final String efsPath = File.separator + "efs" + File.separator;
    public static final String efsUserPath = File.separator + "efsuser" + File.separator;
}
