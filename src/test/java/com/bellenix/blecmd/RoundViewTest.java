/*
 * Drives a RoundView inside a Robolectric activity and checks it in two ways: by rendering it to a
 * bitmap and reading single pixels where the selector should be, and by recording every progress
 * value its listener reports. Each dial is laid out 300 px wide, so its centre is at 150,150, and
 * touch offsets are given from that centre. The expected values map angles 6 to 252 degrees onto
 * progress 0 to 255.
 */
package com.bellenix.blecmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundViewTest {

    /**
     * Colour the selector is expected to have at the probed pixels; a pixel of 0 means nothing was
     * drawn there.
     */
    private static final int SELECTOR = 0xFF0D2A7A;
    /**
     * Every progress value the listener reports, in order; JUnit makes a new instance per test, so
     * each test starts with this list empty.
     */
    private final List<Integer> moved = new ArrayList<>();

    /** Places the dial 300 px wide in an Activity's window and sets its listener. */
    private RoundView place(RoundView dial) {
        FrameLayout root = new FrameLayout(dial.getContext());
        // Only the width is fixed; the height is left to the dial, and the tests expect it to come
        // out equal to the width.
        root.addView(dial, new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((Activity) dial.getContext()).setContentView(root);
        // Runs pending layout work on the main looper so the dial has its size before anything is
        // drawn or touched.
        shadowOf(Looper.getMainLooper()).idle();
        dial.setRoundViewListener(moved::add);
        return dial;
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RoundView fromLayout() {
        // Built with an empty attribute set; such a dial is expected to start at angle 100.
        return place(new RoundView(activity(), Robolectric.buildAttributeSet().build()));
    }

    private RoundView fromCode(int angle) {
        // The last argument sets the starting angle, as codeDialStartsAtItsAngle checks at angle
        // 0.
        return place(new RoundView(activity(), 0, 0, angle));
    }

    private static int pixel(RoundView dial, int x, int y) {
        // Draws the whole view into a fresh, fully transparent bitmap on each call, so a pixel
        // reflects only the current state.
        Bitmap bitmap = Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888);
        dial.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /** Touches the dial at points given relative to its centre: the first goes down, the rest move. */
    private static void touch(RoundView dial, int... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // 150 is the centre of the 300 px dial; xy must hold an even number of values, or
            // reading xy[i + 1] throws.
            MotionEvent event = MotionEvent.obtain(0, 0, action, 150 + xy[i], 150 + xy[i + 1], 0);
            dial.dispatchTouchEvent(event);
            // Events come from a pool, so each one is returned once dispatched.
            event.recycle();
        }
    }

    @Test
    public void layoutDialIsSquareAtItsWidthAndDrawsSelectorAtStartAngle() {
        RoundView dial = fromLayout();
        assertEquals(300, dial.getWidth());
        assertEquals(300, dial.getHeight());
        // Angle 100: the pointer, drawn to the right at 0, points down and a little left.
        assertEquals(SELECTOR, pixel(dial, 129, 268));
        // At angle 0 the pointer would reach this pixel, so it must be empty here.
        assertEquals(0, pixel(dial, 270, 150));
    }

    @Test
    public void sizeStaysAcrossMeasurePasses() {
        RoundView dial = fromLayout();
        // A second layout pass must not change the size the first one gave.
        dial.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, dial.getWidth());
        assertEquals(300, dial.getHeight());
    }

    @Test
    public void codeDialStartsAtItsAngle() {
        RoundView dial = fromCode(0);
        assertEquals(300, dial.getWidth());
        assertEquals(SELECTOR, pixel(dial, 270, 150));
    }

    @Test
    public void setProgressTurnsTheDialWithoutTellingTheListener() {
        RoundView dial = fromLayout();
        dial.setProgress(0);
        // Angle 6.
        assertEquals(SELECTOR, pixel(dial, 269, 162));
        // The pointer's old position at angle 100 must be gone after the redraw.
        assertNotEquals(SELECTOR, pixel(dial, 129, 268));
        dial.setProgress(255);
        // Angle 252: up and a little left.
        assertEquals(SELECTOR, pixel(dial, 113, 36));
        assertEquals(Arrays.asList(), moved);
    }

    @Test
    public void dragTurnsByTheFingersAngleAndReportsProgress() {
        RoundView dial = fromLayout();
        // 45 to 135 degrees: the dial turns from 100 to 190, (184 / 246) * 255 = 190.
        touch(dial, 100, 100, -100, 100);
        assertEquals(Arrays.asList(190), moved);
        // At angle 190 the pointer lies left and a little above the centre, since y grows
        // downward.
        assertEquals(SELECTOR, pixel(dial, 37, 130));
    }

    @Test
    public void dragIsKeptWithinTheRange() {
        // 100 + 224 - 45 = 279 is held at 252.
        touch(fromLayout(), 100, 100, -100, -100);
        // 100 + 307 - 45 = 362 wraps to 2 and is held at 6.
        touch(fromLayout(), 100, 100, 100, -130);
        // Both dials share one list, so the two clamped values arrive in order: angle 252 reports
        // 255 and angle 6 reports 0.
        assertEquals(Arrays.asList(255, 0), moved);
    }

    @Test
    public void pointsOnAnAxisAreSkipped() {
        // The moves to (0,100) and (-100,0) lie on the y and x axes, and the test expects neither
        // to turn the dial or be reported.
        touch(fromLayout(), 100, 100, 0, 100, -100, 0);
        assertEquals(Arrays.asList(), moved);
    }

    @Test
    public void stepOfMoreThan200DegreesIsDroppedAndTheGestureGoesOn() {
        // From 6, 224 degrees gives 230; then 5 degrees gives 11.
        touch(fromCode(6), 100, 0, -100, -100, 100, 10);
        // Only the second step is reported: (11 - 6) / 246 * 255 is about 5.18, reported as 5.
        assertEquals(Arrays.asList(5), moved);
    }

    @Test
    public void jumpFromOneEndToTheOtherStopsTheGestureUntilTheNextDown() {
        RoundView dial = fromCode(6);
        // From 6, 251 degrees gives 257, near 252: the rest of the gesture is ignored.
        touch(dial, 100, 0, -100, -300, 100, 10);
        assertEquals(Arrays.asList(), moved);
        // A new down starts a fresh gesture; the dial is still at 6, so the same small step as
        // before reports 5.
        touch(dial, 100, 0, 100, 10);
        assertEquals(Arrays.asList(5), moved);
    }
}
