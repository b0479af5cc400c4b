/*
 * Draws a progress ring whose look depends on two settings, the progress value and
 * drawBackgroundOutsideProgress; each setter stores its value and calls invalidate, and onDraw
 * works out the ring's bounds and sweep from those fields on every draw. The constructor fixes
 * both paints once, so stroke width and colours do not change afterwards.
 */
package com.dravotor.withmusic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A ring showing progress from 0 to 100 as an arc drawn clockwise from the top, over a grey ring.
 */
public class CircleProgressBar extends View {
    private static final int MAX = 100;

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress = 0;
    /**
     * When set, the grey ring is drawn only where the progress arc is not.
     */
    private boolean drawBackgroundOutsideProgress = false;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4 dp, turned into pixels by the screen density; at density 2 it is 8 px.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.color_gray));
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        // Clamping keeps the sweep inside 0..360 degrees; for example 150 becomes 100 and -5
        // becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setDrawBackgroundOutsideProgress(boolean drawBackgroundOutsideProgress) {
        this.drawBackgroundOutsideProgress = drawBackgroundOutsideProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pulling the rectangle in by half the stroke keeps the whole stroke inside the padded
        // area; with an 8 px stroke each edge moves in by 4 px.
        float inset = progressPaint.getStrokeWidth() / 2;
        arcRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // For example, progress 25 gives 360 * 25 / 100 = 90 degrees.
        float sweep = 360f * progress / MAX;
        if (drawBackgroundOutsideProgress) {
            // The grey arc starts where the progress arc ends and covers the rest of the circle;
            // at 25 it starts at 0 degrees and sweeps 270.
            canvas.drawArc(arcRect, -90 + sweep, 360 - sweep, false, backgroundPaint);
        } else {
            // A full circle, so its start angle has no visible effect.
            canvas.drawArc(arcRect, 0, 360, false, backgroundPaint);
        }
        // -90 degrees is the top of the ring. This arc is drawn after the grey one so it lies on
        // top of it.
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
    }
}
