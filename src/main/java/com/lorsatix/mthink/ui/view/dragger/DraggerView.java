/*
 * Shows a content child that slides in from outside the first time the laid-out view is visible,
 * then lets it be pulled away from its DraggerPosition edge with a ViewDragHelper. onLayout reads
 * the content's laid-out place as the natural place and re-applies the shared offset field.
 * DragCallback keeps the content between that place and one full size away, updates the offset,
 * fades the shadow and reports the fraction. On release it settles open or closed, and when motion
 * stops notifyState tells the listener. Views are looked up in onFinishInflate, or lazily on the
 * first layout.
 */
package com.lorsatix.mthink.ui.view.dragger;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lorsatix.mthink.ResourceIds;

/**
 * Layout whose content view (drag_view_id, else the last child) slides in from outside when it is
 * first shown, and can be pulled away from its DraggerPosition edge. Released beyond the drag
 * limit (a fraction of the size, 0.5 unless set), or flung away, it leaves the view and the
 * listener's onClosed is called; otherwise it springs back. The shadow view (shadow_view_id, else
 * the first of two or more children) fades as the content is pulled away.
 */
public class DraggerView extends FrameLayout {

    /**
     * With the default, a slow release more than halfway out closes the content.
     */
    private static final float DEFAULT_DRAG_LIMIT = 0.5f;

    private final ViewDragHelper dragHelper;
    private DraggerPosition position = DraggerPosition.TOP;
    private DraggerListener callback = null;
    private boolean slideEnabled = true;
    private float dragLimit = DEFAULT_DRAG_LIMIT;

    private int dragViewId = NO_ID;
    private int shadowViewId = NO_ID;
    private View dragView = null;
    private View shadowView = null;

    /** Where the layout puts the content when it is fully shown. */
    private int naturalLeft = 0;
    private int naturalTop = 0;
    /** How far the content is pulled away from its place, from 0 to the view's size. */
    private int offset = 0;
    private boolean revealed = false;
    private boolean opened = false;
    private boolean closed = false;

    public DraggerView(Context context) {
        this(context, null);
    }

    public DraggerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.DraggerView, defStyle, 0);
            try {
                dragViewId = a.getResourceId(ResourceIds.DraggerView_drag_view_id, NO_ID);
                shadowViewId = a.getResourceId(ResourceIds.DraggerView_shadow_view_id, NO_ID);
                dragLimit = a.getFloat(ResourceIds.DraggerView_drag_limit, DEFAULT_DRAG_LIMIT);
                int ordinal = a.getInt(ResourceIds.DraggerView_drag_position, DraggerPosition.TOP.ordinal());
                // An ordinal outside the enum keeps TOP.
                if (ordinal >= 0 && ordinal < DraggerPosition.values().length) {
                    position = DraggerPosition.values()[ordinal];
                }
            } finally {
                a.recycle();
            }
        }
        // DragCallback reads this view's fields when called, so the position, limit and listener
        // may change after construction.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setDraggerCallback(DraggerListener callback) {
        this.callback = callback;
    }

    public void setDraggerPosition(DraggerPosition position) {
        this.position = position;
        requestLayout();
    }

    /**
     * While false, touches go to the content only and nothing can be pulled.
     */
    public void setSlideEnabled(boolean enabled) {
        this.slideEnabled = enabled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        int count = getChildCount();
        // With no id, the last child is taken; FrameLayout draws it above the others.
        dragView = dragViewId != NO_ID ? findViewById(dragViewId) : (count > 0 ? getChildAt(count - 1) : null);
        if (shadowViewId != NO_ID) {
            shadowView = findViewById(shadowViewId);
        } else {
            // With one child, or when child 0 is the content, there is no shadow.
            shadowView = count > 1 && getChildAt(0) != dragView ? getChildAt(0) : null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dragView == null) {
            findViews();
            if (dragView == null) {
                return;
            }
        }
        // super.onLayout puts the children back at their laid-out places, dropping earlier
        // offsets, so the natural place is read here and the pull is restored by applyOffset
        // below.
        naturalLeft = dragView.getLeft();
        naturalTop = dragView.getTop();
        if (!revealed) {
            // Until it is revealed the content waits outside, ready to slide in.
            offset = range();
            if (getVisibility() == VISIBLE) {
                // Posted so the slide starts after this layout pass; the revealed flag in reveal
                // keeps repeated layouts from sliding twice.
                post(new Runnable() {
                    @Override
                    public void run() {
                        reveal();
                    }
                });
            }
        }
        applyOffset();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A width above zero means a layout has set the natural place that reveal slides to.
        if (changedView == this && visibility == VISIBLE && dragView != null && getWidth() > 0) {
            reveal();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideEnabled || dragView == null) {
            // Drops any drag already in progress, so disabling mid-gesture leaves nothing
            // captured.
            dragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slideEnabled || dragView == null) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle; while it returns true the content is still moving and
        // another frame is asked for.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void reveal() {
        if (revealed || dragView == null) {
            return;
        }
        revealed = true;
        // During the slide, onViewPositionChanged tracks the offset and the final idle state calls
        // notifyState; false means nothing had to move, so the state is set here instead.
        if (dragHelper.smoothSlideViewTo(dragView, naturalLeft, naturalTop)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            offset = 0;
            applyOffset();
            notifyState();
        }
    }

    private boolean isVertical() {
        return position == DraggerPosition.TOP || position == DraggerPosition.BOTTOM;
    }

    /** +1 when pulling away moves the content right or down, -1 for left or up. */
    private int sign() {
        return position == DraggerPosition.TOP || position == DraggerPosition.LEFT ? 1 : -1;
    }

    private int range() {
        return isVertical() ? getHeight() : getWidth();
    }

    private float fraction() {
        int range = range();
        // Before layout the range is 0, and the fraction is 0 rather than a division by zero.
        return range == 0 ? 0f : Math.min(1f, (float) offset / range);
    }

    /**
     * Puts the content at the current offset and fades the shadow to match.
     */
    private void applyOffset() {
        if (isVertical()) {
            // The offset call takes a delta, so the current top is subtracted; with TOP,
            // naturalTop 0, offset 300 and top 100, the view moves by 200.
            dragView.offsetTopAndBottom(naturalTop + sign() * offset - dragView.getTop());
        } else {
            dragView.offsetLeftAndRight(naturalLeft + sign() * offset - dragView.getLeft());
        }
        if (shadowView != null) {
            shadowView.setAlpha(1f - fraction());
        }
    }

    /**
     * Once the content rests, tells the listener when it is newly open or newly closed.
     */
    private void notifyState() {
        // The flags make each callback fire only when the state changes; revealed keeps the
        // waiting state before reveal, which has a full offset, from counting as closed.
        if (offset == 0 && !opened) {
            opened = true;
            closed = false;
            if (callback != null) {
                callback.onOpened();
            }
        } else if (revealed && offset >= range() && !closed) {
            opened = false;
            closed = true;
            if (callback != null) {
                callback.onClosed();
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Nothing can be caught before the reveal has begun.
            return slideEnabled && revealed && child == dragView;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A zero range on the other axis makes the helper start drags only on movement along
            // the pull axis.
            return isVertical() ? range() : 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return isVertical() ? 0 : range();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (!isVertical()) {
                // Movement across the pull axis is ignored.
                return child.getTop();
            }
            int far = naturalTop + sign() * range();
            // Clamps between the natural place and one full size away, whichever is lower; with
            // BOTTOM, naturalTop 0 and height 800, far is -800 and a requested top of -1000
            // becomes -800.
            return Math.max(Math.min(naturalTop, far), Math.min(top, Math.max(naturalTop, far)));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (isVertical()) {
                return child.getLeft();
            }
            int far = naturalLeft + sign() * range();
            return Math.max(Math.min(naturalLeft, far), Math.min(left, Math.max(naturalLeft, far)));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Positive while pulled away; with BOTTOM, naturalTop 0 and top -200, the offset is
            // 200.
            offset = isVertical() ? sign() * (top - naturalTop) : sign() * (left - naturalLeft);
            if (shadowView != null) {
                shadowView.setAlpha(1f - fraction());
            }
            if (callback != null) {
                callback.onDrag(fraction());
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Positive when the fling moves away from the edge, whatever the position.
            float velocity = sign() * (isVertical() ? yvel : xvel);
            float minVelocity = dragHelper.getMinVelocity();
            // A fling away closes, a fling back opens, and a slow release compares distance with
            // the limit: height 800, limit 0.5 and offset 500 give 0.625, so it closes.
            boolean close = velocity > minVelocity || (velocity > -minVelocity && fraction() > dragLimit);
            // Closing settles one full size out, where the offset equals the range and notifyState
            // reports closed.
            int distance = close ? sign() * range() : 0;
            if (isVertical()) {
                dragHelper.settleCapturedViewAt(naturalLeft, naturalTop + distance);
            } else {
                dragHelper.settleCapturedViewAt(naturalLeft + distance, naturalTop);
            }
            ViewCompat.postInvalidateOnAnimation(DraggerView.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                // Idle follows both a settle after release and the end of the reveal slide.
                notifyState();
            }
        }
    }
}
