/*
 * Draws a two-state toggle as a horizontal track line with a round thumb and an optional shadow
 * circle. A single value, thumbPosition from 0 to 1, drives both the thumb's x position and the
 * blend between the unchecked and checked colors of track and thumb. init reads the style
 * attributes once. setChecked, reached through toggle and performClick on a tap, updates the
 * checked flag and the drawable state, moves the thumb and then tells the listener. The thumb
 * slides with a ValueAnimator while the view is on screen and jumps otherwise.
 */
package com.lorsatix.mthink.ui.view.material.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Checkable;

import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.ResourceIds;

/**
 * A two-state toggle drawn as a track with a round thumb that slides to the right when checked.
 * A tap toggles it. Every change of the checked state, by a tap or by setChecked, is reported to
 * the OnSwitchCheckedListener; setting the state it already has reports nothing.
 */
public class Switch extends View implements Checkable {

    /**
     * One-entry state set that adds state_checked in onCreateDrawableState and serves as the
     * checked row of the color lists built by checkedColors and used in onDraw.
     */
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * container is the padded area and bounds is the content box that gravity places inside it;
     * onDraw refills both on every frame.
     */
    private final Rect container = new Rect();
    private final Rect bounds = new Rect();

    private boolean checked = false;
    private OnSwitchCheckedListener listener = null;

    private int trackSize;
    private ColorStateList trackColors;
    private Paint.Cap trackCap = Paint.Cap.ROUND;
    private ColorStateList thumbColors;
    /**
     * thumbRadius and thumbElevation fix both the measured content size and the distance the thumb
     * travels.
     */
    private int thumbRadius;
    private int thumbElevation;
    private int animDuration;
    private Interpolator interpolator;
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

    /** Thumb position from 0 (unchecked, left) to 1 (checked, right). */
    private float thumbPosition = 0f;
    /**
     * The running slide animation, or null; moveThumb and onDetachedFromWindow cancel it before
     * replacing or dropping it.
     */
    private ValueAnimator animator = null;

    public Switch(Context context) {
        super(context);
        init(context, null, 0);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // density turns the dp defaults below into pixels.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Switch, defStyleAttr, 0);
        try {
            gravity = a.getInt(ResourceIds.Switch_android_gravity, gravity);
            // The state read from the layout is not reported, because no listener can be set
            // during construction.
            checked = a.getBoolean(ResourceIds.Switch_android_checked, false);
            // A style that gives no values gets a 12dp track, a 10dp thumb radius and a 2dp
            // shadow.
            trackSize = a.getDimensionPixelSize(ResourceIds.Switch_sw_trackSize, Math.round(12 * density));
            trackColors = a.getColorStateList(ResourceIds.Switch_sw_trackColor);
            if (trackColors == null) {
                trackColors = checkedColors(ColorResources.color_switch_track_normal, ColorResources.color_switch_track_accent);
            }
            // Same values as Paint.Cap: 0 butt, 1 round, 2 square.
            switch (a.getInt(ResourceIds.Switch_sw_trackCap, 1)) {
            case 0:
                trackCap = Paint.Cap.BUTT;
                break;
            case 2:
                trackCap = Paint.Cap.SQUARE;
                break;
            // Every other value, including 1, gives ROUND.
            default:
                trackCap = Paint.Cap.ROUND;
                break;
            }
            thumbColors = a.getColorStateList(ResourceIds.Switch_sw_thumbColor);
            if (thumbColors == null) {
                thumbColors = checkedColors(ColorResources.color_switch_thumb_nomal, ColorResources.color_switch_thumb_accent);
            }
            thumbRadius = a.getDimensionPixelSize(ResourceIds.Switch_sw_thumbRadius, Math.round(10 * density));
            thumbElevation = a.getDimensionPixelSize(ResourceIds.Switch_sw_thumbElevation, Math.round(2 * density));
            animDuration = a.getInteger(ResourceIds.Switch_sw_animDuration,
                    getResources().getInteger(android.R.integer.config_shortAnimTime));
            int interpolatorId = a.getResourceId(ResourceIds.Switch_sw_interpolator, 0);
            interpolator = interpolatorId != 0
                    ? AnimationUtils.loadInterpolator(context, interpolatorId)
                    : new DecelerateInterpolator();
        } finally {
            a.recycle();
        }
        // Puts the thumb at the end that matches the initial state, without animating.
        thumbPosition = checked ? 1f : 0f;
        // Clickable, so a tap reaches performClick and toggles the switch.
        setClickable(true);
    }

    private ColorStateList checkedColors(int normalColorId, int checkedColorId) {
        // ColorStateList uses the first row that matches. The checked row therefore has to come
        // before the empty row, which matches any state and supplies the normal color.
        return new ColorStateList(new int[][] { CHECKED_STATE_SET, new int[0] },
                new int[] { getResources().getColor(checkedColorId), getResources().getColor(normalColorId) });
    }

    public void setOnCheckedChangeListener(OnSwitchCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes the state, sliding the thumb while the switch is on screen, and tells the listener.
     */
    @Override
    public void setChecked(boolean checked) {
        // Setting the current state again neither redraws nor calls the listener.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // Reruns onCreateDrawableState so that state_checked follows the new value.
        refreshDrawableState();
        moveThumb(checked ? 1f : 0f);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // Toggles before super so that a click listener called by super already sees the new
        // state.
        toggle();
        return super.performClick();
    }

    private void moveThumb(float target) {
        // Cancels an earlier slide so two animators never write thumbPosition at once.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Jumps straight to the target when the view is hidden, not yet laid out, or has no
        // animation time.
        if (!isShown() || getWidth() == 0 || animDuration <= 0) {
            thumbPosition = target;
            invalidate();
            return;
        }
        // Starts from the current position, so reversing during a slide continues from where the
        // thumb is, e.g. from 0.4 back to 0.
        animator = ValueAnimator.ofFloat(thumbPosition, target);
        animator.setDuration(animDuration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so mergeDrawableStates has room for state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Colors in onDraw depend on the enabled state, so any state change triggers a redraw.
        invalidate();
    }

    private int contentWidth() {
        // Two thumb diameters plus the shadow on each side. With radius 10 and elevation 2 this
        // gives 44 px, and the thumb centre travels 20 px.
        return thumbRadius * 4 + thumbElevation * 2;
    }

    private int contentHeight() {
        return Math.max(thumbRadius * 2, trackSize) + thumbElevation * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = contentWidth() + getPaddingLeft() + getPaddingRight();
        int height = contentHeight() + getPaddingTop() + getPaddingBottom();
        // Uses the content size plus padding, or the suggested minimum if that is larger, limited
        // by the parent's measure spec.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        container.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        Gravity.apply(gravity, contentWidth(), contentHeight(), container, bounds);

        // The thumb centre runs between startX and endX. At position 0.5 with the numbers above it
        // sits 22 px from bounds.left.
        float startX = bounds.left + thumbElevation + thumbRadius;
        float endX = bounds.right - thumbElevation - thumbRadius;
        float centerY = bounds.exactCenterY();
        float thumbX = startX + (endX - startX) * thumbPosition;

        // Looks up the off and on colors through the enabled state. With the default lists,
        // offState matches the empty row and gets the normal color, while onState matches the
        // checked row.
        int[] offState = isEnabled() ? new int[] { android.R.attr.state_enabled } : new int[0];
        int[] onState = isEnabled()
                ? new int[] { android.R.attr.state_enabled, android.R.attr.state_checked }
                : CHECKED_STATE_SET;
        // A disabled switch draws at half opacity. Each alpha becomes alpha * 128 / 255, so 255
        // becomes 128.
        int disabledAlpha = isEnabled() ? 255 : 128;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(trackSize);
        paint.setStrokeCap(trackCap);
        paint.setColor(blend(trackColors.getColorForState(offState, trackColors.getDefaultColor()),
                trackColors.getColorForState(onState, trackColors.getDefaultColor()), thumbPosition));
        paint.setAlpha(paint.getAlpha() * disabledAlpha / 255);
        canvas.drawLine(startX, centerY, endX, centerY, paint);

        paint.setStyle(Paint.Style.FILL);
        // The shadow is a translucent black circle shifted down by half the elevation and half the
        // elevation larger; with elevation 2 it is offset 1 px and has a radius of 11.
        if (thumbElevation > 0) {
            paint.setColor(0x33000000);
            paint.setAlpha(paint.getAlpha() * disabledAlpha / 255);
            canvas.drawCircle(thumbX, centerY + thumbElevation / 2f, thumbRadius + thumbElevation / 2f, paint);
        }
        paint.setColor(blend(thumbColors.getColorForState(offState, thumbColors.getDefaultColor()),
                thumbColors.getColorForState(onState, thumbColors.getDefaultColor()), thumbPosition));
        paint.setAlpha(paint.getAlpha() * disabledAlpha / 255);
        canvas.drawCircle(thumbX, centerY, thumbRadius, paint);
    }

    /**
     * Mixes two ARGB colors channel by channel; ratio 0 gives from, 1 gives to.
     */
    private static int blend(int from, int to, float ratio) {
        int result = 0;
        // Interpolates each 8-bit channel on its own. From 0xFF000000 to 0xFFFFFFFF at 0.5, each
        // color channel becomes round(127.5) = 128, giving 0xFF808080.
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF;
            int b = (to >>> shift) & 0xFF;
            result |= (Math.round(a + (b - a) * ratio) & 0xFF) << shift;
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A slide cut short by detaching snaps the thumb to the end for the current state, so it
        // is not left halfway.
        if (animator != null) {
            animator.cancel();
            animator = null;
            thumbPosition = checked ? 1f : 0f;
        }
        super.onDetachedFromWindow();
    }
}
