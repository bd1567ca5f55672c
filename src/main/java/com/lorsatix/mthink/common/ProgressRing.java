/*
 * Draws a white arc ring, centered on the canvas, for a host view that must call draw on every
 * frame. Each draw of a visible mode also advances the animation, and that step invalidates the
 * host while progress is below 1 or a mode fade is running, which keeps frames coming. Only modes
 * 0 and 1 draw the ring. setMode can fade out the previous mode over 200 ms. The paint and the
 * interpolator are static and are built on the first construction, so every ring shares them.
 */
package com.lorsatix.mthink.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lorsatix.mthink.filter.DisplayUtil;

class ProgressRing
{


    /**
     * The interpolator and paint are shared by all rings. Because each draw sets the paint's
     * alpha, one ring's alpha never carries over to the next draw.
     */
    private static DecelerateInterpolator interpolator = null;
    private static Paint strokePaint = null;

    private long lastFrameTime;
    private float rotation;
    /**
     * targetProgress, startProgress and elapsed drive a 300 ms ease of progress from start to
     * target.
     */
    private float targetProgress;
    private float startProgress;
    private long elapsed;
    private float progress;
    private RectF arcBounds;
    /**
     * -1 means no mode is set and nothing is drawn.
     */
    int mode;
    private View view;
    private int size;
    /**
     * -2 means no fade of an earlier mode is pending.
     */
    private int previousMode;
    private float fadeAlpha;
    private float alphaScale;
    private float scale;

    public ProgressRing(Context context, View view)
    {
        lastFrameTime = 0L;
        rotation = 0.0F;
        targetProgress = 0.0F;
        startProgress = 0.0F;
        elapsed = 0L;
        progress = 0.0F;
        arcBounds = new RectF();
        mode = -1;
        this.view = null;
        size = DisplayUtil.dpToPx(64F);
        previousMode = -2;
        fadeAlpha = 1.0F;
        alphaScale = 1.0F;
        scale = 1.0F;
        if (interpolator == null)
        {
            interpolator = new DecelerateInterpolator(1.5F);
            // Flag 1 is anti-aliasing. The stroke is 2 dp wide with round caps, and -1 is opaque
            // white.
            strokePaint = new Paint(1);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeWidth(DisplayUtil.dpToPx(2.0F));
            strokePaint.setColor(-1);
        }
        this.view = view;
    }

    private void updateAnimation()
    {
        long l = System.currentTimeMillis();
        long l1 = l - lastFrameTime;
        lastFrameTime = l;
        if (progress != 1.0F)
        {
            float f = rotation;
            // The rotation advances at 360 degrees per 3000 ms, which is 120 degrees per second.
            float f1 = ((float)(360L * l1)) / 3000F;
            rotation = f + f1;
            f = targetProgress - startProgress;
            if (f > 0.0F)
            {
                long l2 = elapsed + l1;
                elapsed = l2;
                if (l2 < 300L)
                {
                    // With DecelerateInterpolator(1.5), the curve is 1 - (1 - t)^3. For example,
                    // start 0.2, target 0.6 and elapsed 150 ms give t = 0.5, a curve value of
                    // 0.875 and progress 0.55.
                    progress = startProgress + f * interpolator.getInterpolation((float)elapsed / 300F);
                } else
                {
                    progress = targetProgress;
                    startProgress = targetProgress;
                    elapsed = 0L;
                }
            }
            view.invalidate();
        }
        if (previousMode != -2)
        {
            // The fade loses 1/200 per millisecond, so a 50 ms frame drops fadeAlpha by 0.25.
            float f2 = fadeAlpha - (float)l1 / 200F;
            fadeAlpha = f2;
            if (f2 <= 0.0F)
            {
                fadeAlpha = 0.0F;
                previousMode = -2;
            }
            view.invalidate();
        }
    }

    public void setMode(int i, boolean flag)
    {
        // Resetting the clock keeps idle time from counting as the first frame's delta after a
        // mode change.
        lastFrameTime = System.currentTimeMillis();
        // A fade is started only when animating to a different mode, and it starts at full alpha.
        if (!flag || mode == i)
        {
            previousMode = -2;
        } else
        {
            previousMode = mode;
            fadeAlpha = 1.0F;
        }
        mode = i;
        view.invalidate();
    }

    public void setAlphaScale(float f)
    {
        alphaScale = f;
    }

    public void setScale(float f)
    {
        scale = f;
    }

    public void draw(Canvas canvas)
    {
        // The ring is scale × 64 dp square and centered. For example, a 300 px canvas with a 192
        // px ring gives an offset of 54 px.
        int i = (int)(scale * (float)size);
        int j = (canvas.getWidth() - i) / 2;
        int k = (canvas.getHeight() - i) / 2;
        if (previousMode >= 0);
        if (mode >= 0) {}
        if (mode == 0 || mode == 1 || previousMode == 0 || previousMode == 1)
        {
            int l = DisplayUtil.dpToPx(1.0F);
            if (previousMode != -2)
            {
                Paint paint = strokePaint;
                float f = fadeAlpha;
                paint.setAlpha((int)(alphaScale * (f * 255F)));
            } else
            {
                strokePaint.setAlpha((int)(alphaScale * 255F));
            }
            // The bounds are inset by 1 dp, half the stroke width, so the stroke stays inside the
            // square.
            arcBounds.set(l + j, l + k, (j + i) - l, (k + i) - l);
            // The arc starts at the top (-90 degrees) plus the rotation. Its sweep is at least 4
            // degrees, so some arc shows even at zero progress.
            canvas.drawArc(arcBounds, -90F + rotation, Math.max(4F, 360F * progress), false, strokePaint);
            updateAnimation();
        }
    }



}
