package com.lorsatix.mthink.ui.view.expandable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorsatix.mthink.ResourceIds;
import com.lorsatix.mthink.ViewIds;

/**
 * A list row made of a header part that is always shown and a content part below it that opens
 * (expand) and closes (collapse) with a height animation. The two parts are inflated from the
 * headerLayout and contentLayout attributes; duration sets the animation length in ms.
 * <p>
 * Rows find this view by its tag, the class name; a layout that gives no android:tag gets it here.
 * The content part starts closed. While expandable is off, expand does nothing.
 */
public class ItemExpandableLayout extends LinearLayout {

    private FrameLayout contentLayout;
    private int duration;
    private boolean expanded = false;
    private boolean expandable = true;
    private ValueAnimator animator = null;

    public ItemExpandableLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ItemExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ItemExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(VERTICAL);
        if (getTag() == null) {
            setTag(ItemExpandableLayout.class.getName());
        }

        FrameLayout headerLayout = new FrameLayout(context);
        headerLayout.setId(ViewIds.item_headerlayout);
        addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout = new FrameLayout(context);
        contentLayout.setId(ViewIds.item_contentLayout);
        contentLayout.setVisibility(View.GONE);
        addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.ItemExpandableLayout, defStyleAttr, 0);
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            int headerId = a.getResourceId(ResourceIds.ItemExpandableLayout_headerLayout, 0);
            if (headerId != 0) {
                inflater.inflate(headerId, headerLayout, true);
            }
            int contentId = a.getResourceId(ResourceIds.ItemExpandableLayout_contentLayout, 0);
            if (contentId != 0) {
                inflater.inflate(contentId, contentLayout, true);
            }
            duration = a.getInt(ResourceIds.ItemExpandableLayout_duration,
                    getResources().getInteger(android.R.integer.config_shortAnimTime));
        } finally {
            a.recycle();
        }
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Same as isExpanded.
     */
    public boolean isOpened() {
        return expanded;
    }

    public boolean isExpandable() {
        return expandable;
    }

    /**
     * Turning expandable off also closes an open content part at once.
     */
    public void setEnableExpandable(boolean expandable) {
        this.expandable = expandable;
        if (!expandable && expanded) {
            collapseWithoutAnimation();
        }
    }

    /**
     * Opens the content part, growing it from its current height to its full height.
     */
    public void expand() {
        if (!expandable || expanded) {
            return;
        }
        expanded = true;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int widthSpec = width > 0
                ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int from = contentLayout.getVisibility() == View.VISIBLE ? contentLayout.getHeight() : 0;
        contentLayout.setVisibility(View.VISIBLE);
        animateHeight(from, contentLayout.getMeasuredHeight(), true);
    }

    /**
     * Closes the content part, shrinking it to no height.
     */
    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        animateHeight(contentLayout.getHeight(), 0, false);
    }

    /**
     * Same as collapse.
     */
    public void closeAnimated() {
        collapse();
    }

    /**
     * Closes the content part at once, e.g. when a recycled row is bound again.
     */
    public void collapseWithoutAnimation() {
        cancelAnimation();
        expanded = false;
        setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Same as collapseWithoutAnimation.
     */
    public void close() {
        collapseWithoutAnimation();
    }

    private void animateHeight(int from, int to, final boolean opening) {
        cancelAnimation();
        setContentHeight(from);
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setContentHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                animator = null;
                // The open content follows later size changes of its children again.
                setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                if (!opening) {
                    contentLayout.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void setContentHeight(int height) {
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.height = height;
        contentLayout.setLayoutParams(params);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row leaving the screen mid-animation keeps the end state.
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }
}
