package com.lorsatix.mthink.ui.view.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorsatix.mthink.ResourceIds;

/**
 * Side menu that lies behind the content, on the left. The content slides right to uncover the
 * menu, up to the behind offset from the right edge, by dragging or through toggle and closeMenu.
 * While the menu shows, it is darkened by the fade degree as the content covers it, and the shadow
 * drawable is drawn along the content's left edge. A tap on the uncovered content closes the menu.
 */
public class SlidingMenu extends FrameLayout {

    /** The content can be dragged from its left margin only, see setTouchmodeMarginThreshold. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** The content can be dragged from anywhere. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** The closed menu cannot be dragged open. */
    public static final int TOUCHMODE_NONE = 2;

    /** attachToActivity: the whole window, title and action bars included, slides. */
    public static final int SLIDING_WINDOW = 0;
    /** attachToActivity: only the activity's content view slides. */
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout behindView;
    private final FrameLayout aboveView;
    private final ViewDragHelper dragHelper;

    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int marginThreshold;
    private Drawable shadowDrawable = null;
    private int shadowWidth = 0;
    private boolean fadeEnabled = true;
    private float fadeDegree = 0.33f;
    private boolean slidingEnabled = true;
    private final Paint fadePaint = new Paint();

    private MenuOpenListener openListener = null;
    private MenuInterceptListener interceptListener = null;

    /** Left edge of the content: 0 when closed, the menu width when open. */
    private int slideOffset = 0;
    private boolean menuOpened = false;
    private float downX = 0;
    private boolean tapToClose = false;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        marginThreshold = Math.round(48 * getResources().getDisplayMetrics().density);

        behindView = new FrameLayout(context);
        aboveView = new FrameLayout(context);
        addView(behindView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(aboveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behindView.setVisibility(INVISIBLE);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.SlidingMenu, defStyle, 0);
            try {
                setBehindOffset(a.getDimensionPixelSize(ResourceIds.SlidingMenu_behindOffset, 0));
                touchModeAbove = a.getInt(ResourceIds.SlidingMenu_touchModeAbove, TOUCHMODE_MARGIN);
                shadowDrawable = a.getDrawable(ResourceIds.SlidingMenu_shadowDrawable);
                shadowWidth = a.getDimensionPixelSize(ResourceIds.SlidingMenu_shadowWidth, 0);
                fadeEnabled = a.getBoolean(ResourceIds.SlidingMenu_fadeEnabled, true);
                fadeDegree = a.getFloat(ResourceIds.SlidingMenu_fadeDegree, fadeDegree);
                int menuLayout = a.getResourceId(ResourceIds.SlidingMenu_viewBehind, 0);
                if (menuLayout != 0) {
                    setMenu(menuLayout);
                }
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Puts this menu into the activity, moving the activity's views into the sliding content.
     * Call it after the activity's setContentView.
     *
     * @param slideStyle SLIDING_WINDOW or SLIDING_CONTENT
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup parent;
        View content;
        if (slideStyle == SLIDING_CONTENT) {
            parent = (ViewGroup) activity.findViewById(android.R.id.content);
        } else {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        }
        content = parent.getChildAt(0);
        parent.removeView(content);
        // The content slides over the menu, so it must not be see-through.
        if (content.getBackground() == null && background != 0) {
            content.setBackgroundResource(background);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        aboveView.removeAllViews();
        aboveView.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates the layout as the menu, replacing any earlier one.
     */
    public void setMenu(int layoutResId) {
        behindView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, behindView, true);
    }

    /**
     * @param touchMode TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE
     */
    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    /**
     * Width in pixels of the left strip of the content that starts a drag in TOUCHMODE_MARGIN.
     */
    public void setTouchmodeMarginThreshold(int pixels) {
        this.marginThreshold = pixels;
    }

    public void setShadowDrawable(int resId) {
        this.shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        this.shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    /**
     * Pixels of the content that stay in view when the menu is open.
     */
    public void setBehindOffset(int pixels) {
        LayoutParams params = (LayoutParams) behindView.getLayoutParams();
        params.rightMargin = pixels;
        behindView.setLayoutParams(params);
    }

    /**
     * How dark the menu gets while the content covers it, from 0 (never) to 1 (black).
     */
    public void setFadeDegree(float degree) {
        this.fadeDegree = degree;
        invalidate();
    }

    /**
     * While false the menu cannot be dragged; toggle and closeMenu still work.
     */
    public void setSlidingMenuEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
        if (!enabled) {
            dragHelper.cancel();
        }
    }

    public void setOnInterceptListener(MenuInterceptListener listener) {
        this.interceptListener = listener;
    }

    public void setOnOpenListener(MenuOpenListener listener) {
        this.openListener = listener;
    }

    /**
     * True while any part of the menu is uncovered.
     */
    public boolean isMenuOpened() {
        return slideOffset > 0;
    }

    public void closeMenu() {
        slideTo(0);
    }

    public void toggle() {
        slideTo(isMenuOpened() ? 0 : menuWidth());
    }

    private int menuWidth() {
        LayoutParams params = (LayoutParams) behindView.getLayoutParams();
        return Math.max(0, getWidth() - params.rightMargin);
    }

    private void slideTo(int left) {
        if (getWidth() > 0 && dragHelper.smoothSlideViewTo(aboveView, left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        setSlideOffset(left);
        aboveView.offsetLeftAndRight(left - aboveView.getLeft());
        notifyState();
    }

    private void setSlideOffset(int offset) {
        slideOffset = offset;
        behindView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    /**
     * Once the content rests, tells the listeners when the menu is newly open or newly closed.
     */
    private void notifyState() {
        int width = menuWidth();
        if (width > 0 && slideOffset >= width && !menuOpened) {
            menuOpened = true;
            if (openListener != null) {
                openListener.onInterceptMenuOpened();
            }
            if (interceptListener != null && interceptListener != openListener) {
                interceptListener.onInterceptMenuOpened();
            }
        } else if (slideOffset == 0 && menuOpened) {
            menuOpened = false;
            if (interceptListener != null) {
                interceptListener.onInterceptMenuClosed();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (menuOpened) {
            setSlideOffset(menuWidth());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        aboveView.offsetLeftAndRight(slideOffset - aboveView.getLeft());
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        int contentLeft = aboveView.getLeft();
        if (child == behindView && fadeEnabled && contentLeft > 0) {
            float covered = 1f - (float) contentLeft / Math.max(1, menuWidth());
            fadePaint.setColor(Color.argb((int) (255 * fadeDegree * Math.max(0f, covered)), 0, 0, 0));
            canvas.drawRect(0, 0, contentLeft, getHeight(), fadePaint);
        } else if (child == aboveView && shadowDrawable != null && shadowWidth > 0 && contentLeft > 0) {
            shadowDrawable.setBounds(contentLeft - shadowWidth, 0, contentLeft, getHeight());
            shadowDrawable.draw(canvas);
        }
        return more;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            tapToClose = isMenuOpened() && ev.getX() >= aboveView.getLeft();
        }
        return dragHelper.shouldInterceptTouchEvent(ev) || tapToClose;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        dragHelper.processTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && tapToClose
                && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            tapToClose = false;
            closeMenu();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (!slidingEnabled || child != aboveView) {
                return false;
            }
            if (isMenuOpened() || touchModeAbove == TOUCHMODE_FULLSCREEN) {
                return true;
            }
            return touchModeAbove == TOUCHMODE_MARGIN && downX - aboveView.getLeft() <= marginThreshold;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return menuWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, menuWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // A tap that turned into a drag no longer closes the menu on release.
            if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                tapToClose = false;
            }
            setSlideOffset(left);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float minVelocity = dragHelper.getMinVelocity();
            boolean open = xvel > minVelocity || (xvel > -minVelocity && slideOffset > menuWidth() / 2);
            dragHelper.settleCapturedViewAt(open ? menuWidth() : 0, 0);
            ViewCompat.postInvalidateOnAnimation(SlidingMenu.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                notifyState();
            }
        }
    }
}
