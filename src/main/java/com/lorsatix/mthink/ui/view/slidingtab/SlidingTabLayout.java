/*
 * Keeps a row of equally wide tabs in step with a ViewPager. setViewPager registers one
 * PageListener on the pager and builds a tab for each adapter page. From then on, the pager's
 * scroll callbacks feed TabStrip, which stores the selected position and the fraction scrolled
 * toward the next page and redraws the line from them. scrollToTab moves this scroll view to keep
 * that tab in view, and the callbacks are then handed on to any listener given to
 * setOnPageChangeListener. A layout set with setCustomTabView applies only to tabs built by a
 * later setViewPager.
 */
package com.lorsatix.mthink.ui.view.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip bound to a ViewPager: one tab per page, sharing the width evenly. A tap on a tab shows
 * its page, and a line under the selected tab follows the pager as it scrolls. Tabs are inflated
 * from the layout given to setCustomTabView, or are plain page-title texts without one.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Scroll margin kept to the left of a tab that is scrolled to, in dips; the constructor
     * converts it once to pixels, e.g. 24 × density 2 = 48 px.
     */
    private static final int TITLE_OFFSET_DIPS = 24;

    private final int titleOffset;
    private final TabStrip tabStrip;
    /**
     * One listener object is kept so that it can be removed from the old pager when setViewPager
     * is called again.
     */
    private final PageListener pageListener = new PageListener();

    private int tabViewLayoutId = 0;
    private ViewPager viewPager = null;
    private ViewPager.OnPageChangeListener pageChangeListener = null;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Makes the strip at least as wide as this view, so the weight-1 tabs share the full width
        // instead of shrinking to their content.
        setFillViewport(true);
        // Truncated to whole pixels, e.g. 24 × 1.5 gives 36.
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Colors of the selection line and of the separators, per tab.
     */
    public void setCustomTabColorizer(TabCountProvider provider) {
        // The provider's getUnreadCount result is drawn as the selection line color and its
        // getTotalCount result as the separator color, both as ARGB ints; null brings back the
        // built-in colors.
        tabStrip.provider = provider;
        tabStrip.invalidate();
    }

    /**
     * Layout of each tab, used by the next setViewPager.
     */
    public void setCustomTabView(int layoutResId) {
        this.tabViewLayoutId = layoutResId;
    }

    /**
     * Gets the pager's page changes after the strip has followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager pager) {
        // Detached first so the old pager no longer moves this strip; the tabs are cleared even
        // when pager is null, which leaves an empty strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            populateTabStrip();
        }
    }

    public View getTabView(int position) {
        return tabStrip.getChildAt(position);
    }

    public int getTabViewCount() {
        return tabStrip.getChildCount();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter yields no tabs, but the selection is still set below.
        int count = adapter == null ? 0 : adapter.getCount();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            View tab;
            if (tabViewLayoutId != 0) {
                // Inflated without attaching so that the weighted LayoutParams given at addView
                // below replace the layout's own; no title is set on a custom tab here.
                tab = inflater.inflate(tabViewLayoutId, tabStrip, false);
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setText(adapter.getPageTitle(i));
                tab = text;
            }
            // Copied into a final local so each click listener captures its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly: with 4 tabs in a 480 px strip, each
            // gets 120 px.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts the line under the pager's current page, with no offset.
        tabStrip.onPageChanged(viewPager.getCurrentItem(), 0f);
    }

    /**
     * Scrolls so that the tab at position, moved right by positionOffset pixels, sits titleOffset
     * from the left edge; a position with no tab does nothing. Example: tab left 300, offset 0,
     * titleOffset 48 gives scrollTo(252), while the first tab at rest scrolls to its own left, 0.
     */
    private void scrollToTab(int position, int positionOffset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        int target = tab.getLeft() + positionOffset;
        if (position > 0 || positionOffset > 0) {
            // Leaves part of the previous tab in view.
            target -= titleOffset;
        }
        scrollTo(target, 0);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        /**
         * Last scroll state reported by the pager, read by onPageSelected.
         */
        private int scrollState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            View tab = tabStrip.getChildAt(position);
            if (tab != null) {
                tabStrip.onPageChanged(position, positionOffset);
                // Converts the fraction to pixels, e.g. 0.5 of a 200 px tab is 100 px, so the
                // strip scrolls smoothly between tabs.
                scrollToTab(position, (int) (positionOffset * tab.getWidth()));
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager is dragging or settling, onPageScrolled already moves the line and
            // the strip, so only a selection made while idle jumps them directly.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Row of tabs that draws the selection line, a bottom border and the separators.
     */
    private static class TabStrip extends LinearLayout {
        private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;
        private static final int DEFAULT_DIVIDER_COLOR = 0x20000000;
        private static final int BORDER_COLOR = 0x26000000;
        private static final float DIVIDER_HEIGHT = 0.5f;

        /**
         * Set by setCustomTabColorizer; null means the default colors.
         */
        TabCountProvider provider = null;
        /**
         * Page under the line and the fraction, 0 to 1, scrolled toward the next page;
         * onPageChanged sets both and redraws.
         */
        private int selectedPosition = 0;
        private float selectionOffset = 0f;

        private final int indicatorThickness;
        private final int borderThickness;
        private final Paint paint = new Paint();
        private final Paint dividerPaint = new Paint();

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw when it has no background; this turns drawing on so the
            // line and separators appear.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            indicatorThickness = (int) (3 * density);
            // Never below 1 px: at density 1.5, (int) 0.75 is 0, which is raised to 1.
            borderThickness = Math.max(1, (int) (density / 2));
            dividerPaint.setStrokeWidth(Math.max(1, (int) density));
        }

        void onPageChanged(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        private int indicatorColor(int position) {
            return provider == null ? DEFAULT_INDICATOR_COLOR : provider.getUnreadCount(position);
        }

        private int dividerColor(int position) {
            return provider == null ? DEFAULT_DIVIDER_COLOR : provider.getTotalCount(position);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int count = getChildCount();

            // Skips the line when there are no tabs or the position lies outside them, e.g. a page
            // that has no tab.
            if (count > 0 && selectedPosition >= 0 && selectedPosition < count) {
                View selected = getChildAt(selectedPosition);
                int left = selected.getLeft();
                int right = selected.getRight();
                int color = indicatorColor(selectedPosition);
                if (selectionOffset > 0f && selectedPosition < count - 1) {
                    // Slides and blends toward the next tab while the pager moves.
                    View next = getChildAt(selectedPosition + 1);
                    // Linear interpolation between the two tabs: with offset 0.25, current left 0
                    // and next left 200, the line starts at 50.
                    left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                    right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
                    // blend gives its first color the weight of the ratio, so the color shifts
                    // toward the next tab's as the offset grows.
                    color = blend(indicatorColor(selectedPosition + 1), color, selectionOffset);
                }
                paint.setColor(color);
                canvas.drawRect(left, height - indicatorThickness, right, height, paint);
            }

            paint.setColor(BORDER_COLOR);
            canvas.drawRect(0, height - borderThickness, getWidth(), height, paint);

            // Separators are half the strip height and centered: at height 48 they are 24 px tall,
            // starting at y 12.
            int dividerHeight = (int) (DIVIDER_HEIGHT * height);
            int dividerTop = (height - dividerHeight) / 2;
            // One separator sits at the right edge of each tab except the last, colored by that
            // tab's position.
            for (int i = 0; i < count - 1; i++) {
                View child = getChildAt(i);
                dividerPaint.setColor(dividerColor(i));
                canvas.drawLine(child.getRight(), dividerTop, child.getRight(), dividerTop + dividerHeight, dividerPaint);
            }
        }

        /**
         * Mixes each ARGB channel, giving color1 the weight ratio and color2 the rest; e.g. with
         * ratio 0.25, a channel of 200 over 0 gives 50.
         */
        private static int blend(int color1, int color2, float ratio) {
            float inverse = 1f - ratio;
            return Color.argb((int) (Color.alpha(color1) * ratio + Color.alpha(color2) * inverse),
                    (int) (Color.red(color1) * ratio + Color.red(color2) * inverse),
                    (int) (Color.green(color1) * ratio + Color.green(color2) * inverse),
                    (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse));
        }
    }
}
