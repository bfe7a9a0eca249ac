/*
 * Checks Tools.getAngle, which turns a Point into degrees measured from the positive x axis
 * towards positive y, in the range 0 to under 360.
 */
package com.bellenix.blecmd;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private static double angle(int x, int y) {
        return Tools.getAngle(new Point(x, y));
    }

    @Test
    public void quadrantsGrowClockwiseInDegrees() {
        // Diagonal points allow a tiny floating-point error.
        assertEquals(45, angle(2, 2), 1e-9);
        assertEquals(135, angle(-2, 2), 1e-9);
        assertEquals(225, angle(-2, -2), 1e-9);
        assertEquals(315, angle(2, -2), 1e-9);
    }

    @Test
    public void axesAndOriginGetExactValues() {
        // The origin and the axis points must match exactly, with zero tolerance; the origin gives
        // 0.
        assertEquals(0, angle(0, 0), 0);
        assertEquals(0, angle(3, 0), 0);
        assertEquals(90, angle(0, 3), 0);
        assertEquals(180, angle(-3, 0), 0);
        assertEquals(270, angle(0, -3), 0);
    }
}
