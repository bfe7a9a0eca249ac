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
    public void quadrantsGrowClockwiseWithTheCodesPi() {
        double degree = Math.PI / 3.14;
        assertEquals(45 * degree, angle(2, 2), 1e-9);
        assertEquals(135 * degree, angle(-2, 2), 1e-9);
        assertEquals(360 - 135 * degree, angle(-2, -2), 1e-9);
        assertEquals(360 - 45 * degree, angle(2, -2), 1e-9);
    }

    @Test
    public void axesAndOriginGetExactValues() {
        assertEquals(0, angle(0, 0), 0);
        assertEquals(0, angle(3, 0), 0);
        assertEquals(90, angle(0, 3), 0);
        assertEquals(180, angle(-3, 0), 0);
        assertEquals(270, angle(0, -3), 0);
    }
}
