/*
 * Draws a dial selector bitmap rotated to an angle and lets the user turn it by dragging,
 * reporting the position as a progress value from 0 to 255. ACTION_DOWN records the pointer's
 * angle about the view centre and the dial's current angle. Each later ACTION_MOVE turns the dial
 * by how far the pointer's angle has changed since then, clamps it to 6..252 degrees, converts it
 * to progress, redraws and calls the listener. setProgress maps the other way without notifying
 * anyone. onMeasure scales the selector to the view width, so the measured size follows that
 * scaled bitmap.
 */
package com.bellenix.blecmd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class RoundView extends View {


    private int angle;
    /**
     * Span of the usable arc, ANGLE_MAX minus ANGLE_MIN; it is the divisor in both progress
     * conversions.
     */
    private double total = 246;
    private Matrix panRotate = new Matrix();
    private Point current = new Point();
    private int progress;
    private RoundViewListener roundViewListener;
    private Bitmap backgroundImage;
    private Bitmap roundSelector;
    /**
     * The selector as loaded; onMeasure scales roundSelector from it.
     */
    private Bitmap selectorImage;
    private static final int PROGRESS_ALL = 255;
    private static final int ANGLE_MAX = 252;
    private static final int ANGLE_MIN = 6;
    private Context context;
    private int beginAngle;
    private int beginPointAngle;
    Point beginPoint = new Point();
    ArrayList<Integer> filter = new ArrayList<Integer>();
    /**
     * Cleared when a move would flip the dial from one end stop to the other. Further moves of
     * that gesture are then ignored until the next ACTION_DOWN sets it again.
     */
    private boolean thisMovingFlag = true;
    /**
     * Angle last accepted in the current gesture; a candidate more than 200 degrees away from it
     * is dropped.
     */
    private int lastAngle = 0;
    private boolean reachUnreachableFlag = false;
    private int reachUnreachableGrowingFlag = -1, growingFlag = 0;


    public RoundView(Context context, int px, int py, int _angle) {
        super(context);
        mPointX = px;
        mPointY = py;
        angle = _angle;
        loadImages(context);
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Starting angle when inflated from a layout, before any setProgress call.
        angle = 100;
        loadImages(context);
    }

    /**
     * Both bitmaps are decoded once; roundSelector holds the unscaled selector until onMeasure
     * replaces it.
     */
    private void loadImages(Context context) {
        backgroundImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.round_background);
        roundSelector = selectorImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.round_selector);
    }


    public void setRoundViewListener(RoundViewListener roundViewListener) {
        this.roundViewListener = roundViewListener;
    }

    // pointer coordinate on drawing area
    private int mPointX = 0;
    private int mPointY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits, so only the kind of action is compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                // Coordinates are taken relative to the view centre so that Tools.getAngle
                // measures about the dial's pivot.
                beginPoint.set(
                        (int) event.getX() - getWidth() / 2,
                        (int) event.getY() - getHeight() / 2);

                beginPointAngle = (int) Tools.getAngle(beginPoint);

                // Storing both angles makes the drag relative: the dial turns by the pointer's
                // change in angle and does not snap to where the finger landed.
                beginAngle = angle;

                lastAngle = angle;
                Log.i("RoundView", "Angle: Begin Begin begin" + beginPointAngle + " angle:" + angle);
                thisMovingFlag = true;

                growingFlag = 0;

                reachUnreachableFlag = false;

                filter.clear();

                break;

            case MotionEvent.ACTION_MOVE:
                if (!thisMovingFlag)
                    break;
                current.set(
                        (int) event.getX() - getWidth() / 2,
                        (int) event.getY() - getHeight() / 2);

                // Points on either axis through the centre, the centre itself included, are
                // skipped.
                if (current.x == 0 || current.y == 0)
                    break;


                //current angle
                int curAngle = (int) Tools.getAngle(current);

                int angleTmp;

                // Example: dial at 100, touch began at pointer angle 30, pointer now at 50 gives
                // 120; pointer now at 350 gives 420, which the modulo turns into 60.
                angleTmp = curAngle - beginPointAngle + beginAngle;

                angleTmp = angleTmp % 360;

                // Java's remainder keeps the sign of its left operand, so a negative result such
                // as -20 is shifted to 340.
                if (angleTmp < 0)
                    angleTmp = 360 + angleTmp;

                // A candidate near the opposite end stop, while the dial sits within 10 degrees of
                // one stop, means the pointer crossed the unused arc between 252 and 6 degrees;
                // tracking then stops for the rest of the gesture.
                if (Math.abs(angle - ANGLE_MIN) < 10 && Math.abs(angleTmp - ANGLE_MAX) < 10)
                    thisMovingFlag = false;

                if (Math.abs(angle - ANGLE_MAX) < 10 && Math.abs(angleTmp - ANGLE_MIN) < 10)
                    thisMovingFlag = false;

                // Anything below 6 is pinned to 6 and anything above 252 to 252, so 340 becomes
                // 252 even though it lies nearer to 6.
                if (angleTmp < ANGLE_MIN) {
                    reachUnreachableFlag = true;
                    angleTmp = ANGLE_MIN;
                } else if (angleTmp > ANGLE_MAX) {
                    reachUnreachableFlag = true;
                    angleTmp = ANGLE_MAX;
                }

                // Rejects jumps between the stops: with lastAngle at 6, a candidate pinned to 252
                // differs by 246 and is ignored.
                if (Math.abs(lastAngle - angleTmp) <= 200) {
                    angle = angleTmp;
                    // Because total is a double, the division is not an integer one; angle 129
                    // gives (123 / 246) * 255 = 127.5, truncated to 127.
                    progress = (int) (((angle - ANGLE_MIN) / total) * PROGRESS_ALL);
                    lastAngle = angle;
                    Log.i("RoundView", "Angle: begin" + beginAngle + " angle:" + angle + " progress:" + progress);

                    // The listener is called only for accepted moves, after the redraw has been
                    // requested.
                    invalidate();
                    if (roundViewListener != null)
                        roundViewListener.onMoved(progress);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_OUTSIDE:
                break;
        }

        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture's
        // events coming to this view.
        return true;
    }

    /**
     * The inverse of the drag mapping: progress 0 gives angle 6 and 255 gives 252. Does not notify
     * the listener.
     */
    public void setProgress(double progress) {
        // Example: progress 127.5 gives (int) 123.0 = 123, and adding 6 makes 129. Values outside
        // 0..255 are not clamped here.
        this.angle = (int) ((progress / PROGRESS_ALL) * total);
        Log.i("RoundView", "Angle in setProgress: " + this.angle);
        this.angle += ANGLE_MIN;
        panRotate.setRotate(angle,
                roundSelector.getWidth() / 2, roundSelector.getHeight() / 2);
        invalidate();

    }

    @Override
    public void onDraw(Canvas canvas) {
        // The rotation is rebuilt from angle on every draw, pivoting about the centre of the
        // scaled selector.
        panRotate.setRotate(angle,
                roundSelector.getWidth() / 2, roundSelector.getHeight() / 2);
        canvas.drawBitmap(roundSelector, panRotate, null);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(originalWidth, originalHeight);
        setMeasuredDimension(originalWidth, originalWidth);
        Log.v("onMeasure", originalWidth + "   " + originalHeight);
        // The scale fits the background's width to the available width: a width of 600 and a
        // 300-pixel background give 2.0.
        double scale = originalWidth * 1.0 / backgroundImage.getWidth();
        // The selector is made square from its width alone; a 280-pixel-wide selector becomes 560
        // by 560 at scale 2.
        roundSelector = Bitmap.createScaledBitmap(selectorImage,
                (int) (selectorImage.getWidth() * scale),
                (int) (selectorImage.getWidth() * scale),
                true);
        Log.v("onMeasure", this.getHeight() + "   " + this.getWidth());
        // This call replaces the earlier setMeasuredDimension, so the view reports the scaled
        // selector's size and the height spec goes unused.
        setMeasuredDimension(roundSelector.getWidth(),
                roundSelector.getHeight());
    }
}
