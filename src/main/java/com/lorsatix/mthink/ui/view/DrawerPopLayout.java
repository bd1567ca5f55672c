package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.lorsatix.mthink.ResourceIds;

/**
 * A sheet that pops up from the bottom of the screen. The children are stacked top to bottom,
 * centred and at most maxWidth wide, with the stack resting on the bottom edge. The area above
 * the sheet is empty; a tap there is reported to the listener set with setOnClickOutsideListener.
 * <p>
 * When the sheet is taller than maxCollapsedHeight it opens collapsed, showing only that much,
 * and a vertical drag moves it between collapsed and fully open. A child can keep a drag for
 * itself with requestDisallowInterceptTouchEvent(true), as a list does while it scrolls.
 * <p>
 * Layout attributes (styleable DrawerPopLayout): maxWidth and maxCollapsedHeight; 0 means no
 * limit and no collapsing.
 */
public class DrawerPopLayout extends ViewGroup {

    private int maxWidth;
    private int maxCollapsedHeight;

    /**
     * How far the sheet can move down from fully open, and how far it is moved now.
     */
    private int collapsibleHeight = 0;
    private float collapseOffset = 0;

    /**
     * Top of the sheet within this layout; everything above it is outside.
     */
    private int sheetTop = 0;

    private boolean firstLayout = true;

    private final int touchSlop;
    private final float minFlingVelocity;
    private final Scroller scroller;
    private VelocityTracker velocityTracker = null;

    private float initialTouchX;
    private float initialTouchY;
    private float lastTouchY;
    private boolean dragging = false;

    private View.OnClickListener outsideClickListener = null;

    public DrawerPopLayout(Context context) {
        this(context, null);
    }

    public DrawerPopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerPopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.DrawerPopLayout, defStyle, 0);
        maxWidth = a.getDimensionPixelSize(ResourceIds.DrawerPopLayout_maxWidth, 0);
        maxCollapsedHeight = a.getDimensionPixelSize(ResourceIds.DrawerPopLayout_maxCollapsedHeight, 0);
        a.recycle();

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    public void setOnClickOutsideListener(View.OnClickListener listener) {
        this.outsideClickListener = listener;
    }

    /**
     * The top of the sheet within this layout: 0 when the sheet is fully open and fills the
     * layout, larger while it is collapsed or shorter than the layout.
     */
    public int getTopOffset() {
        return sheetTop;
    }

    private boolean isOutsideSheet(float y) {
        return y < sheetTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialTouchX = ev.getX();
                initialTouchY = lastTouchY = ev.getY();
                dragging = false;
                // A sheet still settling is caught by the finger and dragged from here.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    dragging = collapsibleHeight > 0;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - initialTouchX);
                float dy = ev.getY() - initialTouchY;
                if (!dragging && collapsibleHeight > 0 && Math.abs(dy) > touchSlop && Math.abs(dy) > dx) {
                    dragging = true;
                    lastTouchY = ev.getY();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;

            default:
                break;
        }
        if (dragging) {
            trackVelocity(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialTouchX = ev.getX();
                initialTouchY = lastTouchY = ev.getY();
                // Taken so the matching up arrives here, for an outside tap or a drag.
                return true;

            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                if (!dragging && collapsibleHeight > 0
                        && Math.abs(y - initialTouchY) > touchSlop
                        && Math.abs(y - initialTouchY) > Math.abs(ev.getX() - initialTouchX)) {
                    dragging = true;
                    lastTouchY = y;
                }
                if (dragging) {
                    performDrag(y - lastTouchY);
                }
                lastTouchY = y;
                break;
            }

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // A fling down collapses, a fling up opens.
                        smoothScrollTo(velocity > 0 ? collapsibleHeight : 0);
                    } else {
                        smoothScrollTo(collapseOffset < collapsibleHeight / 2f ? 0 : collapsibleHeight);
                    }
                } else if (isOutsideSheet(initialTouchY) && isOutsideSheet(ev.getY())
                        && outsideClickListener != null) {
                    outsideClickListener.onClick(this);
                }
                resetTouch();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    smoothScrollTo(collapseOffset < collapsibleHeight / 2f ? 0 : collapsibleHeight);
                }
                resetTouch();
                break;

            default:
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void resetTouch() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Moves the sheet by dy pixels (down is positive), kept between fully open and collapsed.
     */
    private void performDrag(float dy) {
        float newOffset = Math.max(0, Math.min(collapseOffset + dy, collapsibleHeight));
        if (newOffset != collapseOffset) {
            int move = (int) newOffset - (int) collapseOffset;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetTopAndBottom(move);
            }
            sheetTop += move;
            collapseOffset = newOffset;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void smoothScrollTo(int offset) {
        int start = (int) collapseOffset;
        int distance = offset - start;
        if (distance == 0) {
            return;
        }
        // 300 ms for a full collapse, less for a shorter way.
        int duration = collapsibleHeight > 0 ? Math.max(100, 300 * Math.abs(distance) / collapsibleHeight) : 300;
        scroller.startScroll(0, start, 0, distance, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            performDrag(scroller.getCurrY() - collapseOffset);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthAvailable = maxWidth > 0 ? Math.min(widthSize, maxWidth) : widthSize;

        // measureChildWithMargins takes the padding and margins off these sizes itself.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(widthAvailable, MeasureSpec.EXACTLY);
        int sheetHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            measureChildWithMargins(child, childWidthSpec, 0, heightMeasureSpec, sheetHeight);
            sheetHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }

        boolean wasCollapsed = collapseOffset >= collapsibleHeight;
        collapsibleHeight = maxCollapsedHeight > 0 ? Math.max(0, sheetHeight - maxCollapsedHeight) : 0;
        // The sheet opens collapsed, and stays collapsed when its content grows.
        if (firstLayout || wasCollapsed) {
            collapseOffset = collapsibleHeight;
        } else {
            collapseOffset = Math.min(collapseOffset, collapsibleHeight);
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        int sheetHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            sheetHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }

        int availableHeight = height - getPaddingTop() - getPaddingBottom();
        sheetTop = getPaddingTop() + Math.max(0, availableHeight - sheetHeight) + (int) collapseOffset;

        int ypos = sheetTop;
        int widthAvailable = width - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int left = getPaddingLeft() + lp.leftMargin
                    + (widthAvailable - childWidth - lp.leftMargin - lp.rightMargin) / 2;
            int top = ypos + lp.topMargin;
            child.layout(left, top, left + childWidth, top + childHeight);
            ypos = top + childHeight + lp.bottomMargin;
        }
        firstLayout = false;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
