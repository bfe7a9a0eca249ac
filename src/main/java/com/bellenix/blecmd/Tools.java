/*
 * Converts a point, given relative to an origin, into its angle in degrees within [0, 360),
 * measured from the positive x axis toward positive y. On screen, where y grows downward, this
 * angle increases clockwise.
 */
package com.bellenix.blecmd;

import android.graphics.Point;

public class Tools {
    public static double getAngle(Point current) {

        double curAngle = 0;

        // Each quadrant uses atan2, which returns -180..180, and adds 360 when y is negative. For
        // example, (0, -5) gives 270, (-3, -3) gives -135 + 360 = 225, and the origin gives 0.
        if (current.x >=0 && current.y >=0) {

            if (current.x == 0 && current.y == 0)
                curAngle = 0;
            else if (current.x == 0 && current.y > 0)
                curAngle = 90;
            else if (current.x > 0 && current.y == 0)
                curAngle = 0;
            else {
                curAngle = 180*(Math.atan2(current.y, current.x)/Math.PI);
            }


        } else if (current.x >= 0 && current.y < 0) {

            if (current.x == 0 && current.y < 0)
                curAngle = 270;
            else {
                curAngle = 360 + 180*(Math.atan2(current.y, current.x)/Math.PI);
            }

        } else if (current.x <0 && current.y >=0) {

            if (current.x <0 && current.y ==0)
                curAngle = 180;
            else {
                curAngle = 180*(Math.atan2(current.y, current.x)/Math.PI);
            }

        } else {

            curAngle = 360 + 180*(Math.atan2(current.y, current.x)/Math.PI);

        }

        return curAngle;
    }
}
