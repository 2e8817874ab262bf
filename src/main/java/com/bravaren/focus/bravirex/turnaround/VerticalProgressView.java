/*
 * Draws one row's vertical timeline track, its fill and a dot at mid-height, all from the view's
 * current width and height. Callers set the fill fraction and the two colours through setters that
 * each call invalidate so the row repaints, and they write progressMode directly. onDraw picks
 * where the track starts and ends from progressMode and where the fill ends from the progress.
 */
package com.bravaren.focus.bravirex.turnaround;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical track through one timeline row, filled from the top by the progress. progressMode 0
 * draws the whole height, 1 (no previous event) starts at mid-height, 2 (no next event) ends at
 * mid-height and 3 (neither) draws no track. A dot marks the event at mid-height.
 */
public class VerticalProgressView extends View {

    /**
     * Written as a plain field without invalidate, so a new mode only shows on the next draw that
     * happens for another reason.
     */
    public int progressMode = 0;

    private float progress = 0;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerticalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Clamped to 0..1 so the fill can never pass the track, e.g. 1.5 becomes 1 and -0.2
        // becomes 0.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    public void setProgressTintColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setTrackTintColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float centerX = width / 2;
        // The track is 2 * width / 6, a third of the width, and the dot's radius of width / 3
        // makes the dot twice as wide as the track.
        float half = width / 6;
        float top = progressMode == 1 || progressMode == 3 ? height / 2 : 0;
        float bottom = progressMode == 2 || progressMode == 3 ? height / 2 : height;
        // The fill runs from the top of the row; without a next event it ends at the dot.
        float filled = bottom * progress;
        if (bottom > top) {
            canvas.drawRect(centerX - half, top, centerX + half, bottom, trackPaint);
            // The fill is measured from 0, not from top, so in mode 1 with height 100 a progress
            // of 0.4 gives 40, below top 50, and nothing is filled; 0.7 fills from 50 to 70.
            if (filled > top) {
                canvas.drawRect(centerX - half, top, centerX + half, Math.min(filled, bottom), progressPaint);
            }
        }
        // In modes 2 and 3 filled is at most height / 2 and never exceeds it, so the dot is only
        // coloured at full progress. Otherwise it is coloured once the fill passes the middle,
        // e.g. height 100 and progress 0.51 gives 51 > 50.
        boolean reached = progressMode == 2 || progressMode == 3 ? progress >= 1 : filled > height / 2;
        canvas.drawCircle(centerX, height / 2, width / 3, reached ? progressPaint : trackPaint);
    }
}
