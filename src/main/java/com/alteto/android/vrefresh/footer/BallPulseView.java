/*
 * Draws three circles in a row, centred in the view, each with a 4dp radius and with centres three
 * radii apart. While the view is activated, each onDraw enlarges one circle by 1.4 times, chosen
 * by the clock, and schedules the next frame, so the pulse runs exactly as long as the view stays
 * activated.
 */
package com.alteto.android.vrefresh.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.view.View;

import com.alteto.android.common.utils.ScreenUtil;

/**
 * Three loading dots: still in the normal colour, pulsing in the animating colour while activated
 * (loading).
 */
public class BallPulseView extends View {

    private static final int BALLS = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mNormalColor = Color.GRAY;
    /**
     * Both colours default to gray, so the pulse shows only in size until setAnimatingColor is
     * called.
     */
    private int mAnimatingColor = Color.GRAY;

    public BallPulseView(Context context) {
        super(context);
        mRadius = ScreenUtil.dp2px(context, 4);
    }

    public void setNormalColor(@ColorInt int color) {
        mNormalColor = color;
        invalidate();
    }

    public void setAnimatingColor(@ColorInt int color) {
        mAnimatingColor = color;
        invalidate();
    }

    @Override
    public void setActivated(boolean activated) {
        // Redraws at once so the colour switches and, when activated, the frame loop in onDraw
        // starts.
        super.setActivated(activated);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(isActivated() ? mAnimatingColor : mNormalColor);
        float gap = mRadius * 3;
        // The left circle's centre lies one gap left of the middle, so the middle circle sits at
        // the centre; with an 8px radius the gap is 24px and the circles span from centre minus 32
        // to centre plus 32.
        float x = getWidth() / 2f - gap;
        float y = getHeight() / 2f;
        // Changes every 150ms; phase % 3 picks the enlarged circle, so the pulse steps left to
        // right and repeats every 450ms.
        long phase = SystemClock.uptimeMillis() / 150;
        for (int i = 0; i < BALLS; i++) {
            float scale = isActivated() && phase % BALLS == i ? 1.4f : 1f;
            canvas.drawCircle(x + gap * i, y, mRadius * scale, mPaint);
        }
        if (isActivated()) {
            // Requests the next frame only while activated; once deactivated, the loop stops after
            // one redraw in the normal colour.
            postInvalidateOnAnimation();
        }
    }
}
