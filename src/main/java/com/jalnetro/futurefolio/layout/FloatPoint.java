/*
 * Two-float point parsed from a braced pair such as "{12.5, 40}", which gives x 12.5 and y 40.
 */
package com.jalnetro.futurefolio.layout;

public class FloatPoint {
    public float x = 0;
    public float y = 0;

    FloatPoint() {
    }

    FloatPoint(String p) {
        if (p.length() > 0) {
            p = p.replace("{", "");
            p = p.replace("}", "");

            // The separator must be a comma followed by a space, so "{1,2}" gives one piece and
            // the point stays 0,0.
            String[] array = p.split(", ");

            if (array.length == 2) {
                x = Float.parseFloat(array[0]);
                y = Float.parseFloat(array[1]);
            }
        }
    }
}
