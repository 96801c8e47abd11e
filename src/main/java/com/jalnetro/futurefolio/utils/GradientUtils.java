/*
 * Builds a black alpha-mask LinearGradient from up to two comma-separated stop strings. The first
 * stop sets how far the fade-in runs from the start edge, and the second sets how far the fade-out
 * runs from the far edge. parseStop turns each stop into a fraction of the axis, never more than
 * half. createGradient then places these fractions in four positions whose colours go from the
 * edge alpha to opaque, stay opaque, and return to the edge alpha.
 */
package com.jalnetro.futurefolio.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

/*
* Utility for creating linear gradients
*/

public final class GradientUtils {

    // Receives the stops as a comma-separated string
    public static LinearGradient createGradient(String colorStops, int width, int height, float angle) {
        // Empty input returns null, so no shader is made.
        if (!"".equals(colorStops)) {
            String[] stops = colorStops.split(",");
            if (stops.length > 0) {
                float firstColor = 0;
                float secondColor = 0;
                // Only an angle whose integer part is 0 runs top to bottom, and every other angle
                // runs left to right.
                boolean vertical = ((int) angle == 0);
                float stop1 = parseStop(stops[0], vertical, width, height);
                float stop2 = 1;
                if (stops.length > 1) {
                    // The second stop is measured from the far edge, so 20% gives 1 - 0.1 = 0.9.
                    stop2 = 1 - parseStop(stops[1], vertical, width, height);
                }
                // A zero-length fade makes that edge fully opaque, so no transparent sliver
                // remains at the edge.
                if (stop1 <= 0) {
                    firstColor = 255;
                    stop1 = 0;
                }
                if (stop2 >= 1) {
                    secondColor = 255;
                    stop2 = 1;
                }
                int[] colors = new int[4];
                float[] positions = new float[4];
                colors[0] = Color.argb((int) firstColor, 0, 0, 0);
                colors[1] = Color.argb(255, 0, 0, 0);
                colors[2] = Color.argb(255, 0, 0, 0);
                colors[3] = Color.argb((int) secondColor, 0, 0, 0);
                positions[0] = 0;
                positions[1] = stop1;
                positions[2] = stop2;
                positions[3] = 1;
                if (vertical) {
                    return new LinearGradient(0, 0, 0, height, colors, positions, Shader.TileMode.REPEAT);
                } else {
                    return new LinearGradient(0, 0, width, 0, colors, positions, Shader.TileMode.REPEAT);
                }
            }
        }
        return null;
    }

    /* helper function to parse variable string */
    private static float parseStop(String stop, boolean vertical, int width, int height) {
        float num = 0;
        boolean px = false;
        if (stop != null) {
            // Only whole numbers with optional surrounding spaces are recognised, and anything
            // else, such as 1.5 or 2em, leaves num at 0, which gives a zero stop.
            if (stop.matches("^ *[0-9]+px *$")) {
                px = true;
                num = Float.parseFloat(stop.replaceAll("[^0-9]", ""));
            } else if (stop.matches("^ *[0-9]+% *$") || stop.matches("^ *[0-9]+ *$")) {
                num = Float.parseFloat(stop.replaceAll("[^0-9]", ""));
            }
            if (px) {
                float value = vertical ? height : width;
                if (num > (value / 2)) {
                    num = value / 2;
                }
                // Pixels are capped at half the axis and then halved as a fraction: width 400 with
                // 50px gives 50/400/2 = 0.0625.
                num = num / value / 2;
            } else if (num > 100) {
                // Percentages or bare numbers above 100 clamp to 0.5, and other values are divided
                // by 200, so 30 gives 0.15.
                num = 0.5f;
            } else {
                num = num / 200;
            }
        }
        return num;
    }
}
