/*
 * Pairs an inner ListView with section headers taken from a StickyHeaderAdapter. setAdapter wraps
 * the adapter in AdapterWrapper, which puts each row's view in a WrapperView and adds the section
 * header above it when the row's header id differs from the row before. The list's scroll
 * callbacks run updateStickyHeader. It keeps one extra header view as a child of this layout, over
 * the list, showing the first visible row's section, and moves it with setTranslationY so the next
 * section's header can push it up. Data changes reach both the rows and the sticky header through
 * the wrapper's observer, and header clicks are resolved to a row position when they happen.
 */
package com.lorsatix.mthink.ui.view.stickylist;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorsatix.mthink.AttrIds;
import com.lorsatix.mthink.ResourceIds;

import java.util.ArrayList;

/**
 * A ListView wrapped in a FrameLayout. The adapter's section headers are shown above the first row
 * of each section, and the header of the first visible row sticks to the top of the list until
 * the next section's header pushes it away.
 */
public class StickyListHeadersListView extends FrameLayout {

    /**
     * Inner list; the wrapper is its adapter, and padding from XML goes to it.
     */
    private final ListView list;

    private StickyHeaderAdapter adapter = null;
    /**
     * Wraps adapter and stays registered as an observer on it until the next setAdapter calls
     * detach.
     */
    private AdapterWrapper wrapper = null;

    private OnStickyHeaderChangedListener headerChangedListener = null;
    private StickyHeaderClickListener headerClickListener = null;
    private AbsListView.OnScrollListener scrollListener = null;

    private boolean areHeadersSticky = true;
    private boolean drawingListUnderStickyHeader = true;

    /** The sticky header, a child of this layout drawn over the list, or null. */
    private View stickyHeader = null;
    /**
     * Header id and adapter position of the row the sticky header was last bound for; null and -1
     * when there is none, which forces a fresh bind.
     */
    private Long stickyHeaderId = null;
    private int stickyPosition = -1;
    /** Set when the data changed, so the sticky header is bound again even for the same id. */
    private boolean stickyHeaderDirty = false;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.stickyListHeadersListViewStyle);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        list = new ListView(context);
        // Scroll calls drive the sticky header; the caller's listener is reached only through this
        // forwarder, since setOnScrollListener below stores it rather than setting it on the list.
        list.setOnScrollListener(new ScrollForwarder());
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StickyListHeadersListView, defStyle, 0);
            try {
                // The padding belongs to the list, so rows scroll through it; this layout keeps none.
                int padding = a.getDimensionPixelSize(ResourceIds.StickyListHeadersListView_android_padding, 0);
                int left = a.getDimensionPixelSize(ResourceIds.StickyListHeadersListView_android_paddingLeft, padding);
                int top = a.getDimensionPixelSize(ResourceIds.StickyListHeadersListView_android_paddingTop, padding);
                int right = a.getDimensionPixelSize(ResourceIds.StickyListHeadersListView_android_paddingRight, padding);
                int bottom = a.getDimensionPixelSize(ResourceIds.StickyListHeadersListView_android_paddingBottom, padding);
                list.setPadding(left, top, right, bottom);
                // The View constructor has already read the padding attributes into this layout;
                // clearing them keeps the padding from counting twice.
                super.setPadding(0, 0, 0, 0);

                list.setClipToPadding(a.getBoolean(ResourceIds.StickyListHeadersListView_android_clipToPadding, true));
                if (a.hasValue(ResourceIds.StickyListHeadersListView_android_divider)) {
                    list.setDivider(a.getDrawable(ResourceIds.StickyListHeadersListView_android_divider));
                }
                if (a.hasValue(ResourceIds.StickyListHeadersListView_android_dividerHeight)) {
                    list.setDividerHeight(a.getDimensionPixelSize(ResourceIds.StickyListHeadersListView_android_dividerHeight, 0));
                }
                Drawable selector = a.getDrawable(ResourceIds.StickyListHeadersListView_android_listSelector);
                if (selector != null) {
                    list.setSelector(selector);
                }
                list.setDrawSelectorOnTop(a.getBoolean(ResourceIds.StickyListHeadersListView_android_drawSelectorOnTop, false));
                // Keeps the list's own cache color hint when the attribute is missing.
                list.setCacheColorHint(a.getColor(ResourceIds.StickyListHeadersListView_android_cacheColorHint, list.getCacheColorHint()));
                list.setChoiceMode(a.getInt(ResourceIds.StickyListHeadersListView_android_choiceMode, ListView.CHOICE_MODE_NONE));
                list.setFastScrollEnabled(a.getBoolean(ResourceIds.StickyListHeadersListView_android_fastScrollEnabled, false));
                areHeadersSticky = a.getBoolean(ResourceIds.StickyListHeadersListView_hasStickyHeaders, true);
                drawingListUnderStickyHeader = a.getBoolean(ResourceIds.StickyListHeadersListView_isDrawingListUnderStickyHeader, true);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Shows the adapter's rows, each section headed by its header view. Null empties the list.
     */
    public void setAdapter(StickyHeaderAdapter adapter) {
        // Unregisters the old wrapper from its adapter, so changes there no longer reach this
        // view.
        if (this.wrapper != null) {
            this.wrapper.detach();
        }
        this.adapter = adapter;
        this.wrapper = adapter == null ? null : new AdapterWrapper(adapter);
        // The old sticky header belonged to the old data.
        clearStickyHeader();
        list.setAdapter(wrapper);
    }

    public void setOnStickyHeaderChangedListener(OnStickyHeaderChangedListener listener) {
        this.headerChangedListener = listener;
    }

    public void setOnHeaderClickListener(StickyHeaderClickListener listener) {
        this.headerClickListener = listener;
        if (stickyHeader != null) {
            bindHeaderClick(stickyHeader);
        }
        // Rebuilds the rows so that getView binds the click listener to headers already shown in
        // the list.
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    /**
     * With false, headers only scroll with their sections and nothing sticks to the top.
     */
    public void setAreHeadersSticky(boolean areHeadersSticky) {
        this.areHeadersSticky = areHeadersSticky;
        if (!areHeadersSticky) {
            clearStickyHeader();
        } else {
            updateStickyHeader();
        }
    }

    /**
     * With false, rows are not drawn in the area covered by the sticky header, which matters when
     * the header is translucent.
     */
    public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
        this.drawingListUnderStickyHeader = drawingListUnderStickyHeader;
        invalidate();
    }

    public void setFastScrollEnabled(boolean enabled) {
        list.setFastScrollEnabled(enabled);
    }

    /**
     * Shown instead of the list while the adapter is empty. A view without a parent is placed in
     * this layout.
     */
    public void setEmptyView(View emptyView) {
        // A view with no parent is added over the whole layout; one already placed elsewhere stays
        // where it is. Either way, the list shows or hides it as it becomes empty or not.
        if (emptyView != null && emptyView.getParent() == null) {
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        list.setEmptyView(emptyView);
    }

    /**
     * Takes away a loading view given to setEmptyView, so the list shows even while it is empty.
     */
    public void removeLoadingFooter(View loadingView) {
        // Only the list's current empty view is cleared, and the view is removed from this layout
        // only if it was placed here.
        if (list.getEmptyView() == loadingView) {
            list.setEmptyView(null);
        }
        if (loadingView != null && loadingView.getParent() == this) {
            removeView(loadingView);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    /**
     * The listener gets the scroll calls of the wrapped list.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Stored rather than set on the list; ScrollForwarder calls it after updating the sticky
        // header.
        this.scrollListener = listener;
    }

    public void setSelection(int position) {
        list.setSelection(position);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // With drawingListUnderStickyHeader false, rows are clipped to start below the header's
        // drawn bottom, which is its layout bottom plus its translation; e.g. a 40 px header
        // pushed up by 10 clips from y 30.
        if (child == list && stickyHeader != null && !drawingListUnderStickyHeader) {
            canvas.save();
            canvas.clipRect(0, stickyHeader.getBottom() + (int) stickyHeader.getTranslationY(), getWidth(), getHeight());
            boolean more = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return more;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    private boolean hasHeader(int position) {
        // A row starts a section when it is the first row or its header id differs from the
        // previous row's; e.g. ids 1, 1, 2 give headers at rows 0 and 2. It reads the current
        // adapter, so it is only called while one is set.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    /**
     * Does nothing without a listener. The position is looked up at click time, since the same
     * header view can be rebound to other rows as the list scrolls.
     */
    private void bindHeaderClick(final View header) {
        if (headerClickListener == null) {
            return;
        }
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticky header answers for the row it was last bound for, and a header in the
                // list answers for its WrapperView's row. A header with any other parent gives -1,
                // which is ignored.
                int position = header == stickyHeader ? stickyPosition : positionOfHeader(header);
                if (headerClickListener != null && position >= 0) {
                    headerClickListener.onHeaderClicked(StickyListHeadersListView.this, header, position);
                }
            }
        });
    }

    private int positionOfHeader(View header) {
        ViewGroup parent = (ViewGroup) header.getParent();
        return parent instanceof WrapperView ? ((WrapperView) parent).position : -1;
    }

    private void clearStickyHeader() {
        if (stickyHeader != null) {
            removeView(stickyHeader);
        }
        stickyHeader = null;
        stickyHeaderId = null;
        stickyPosition = -1;
    }

    /**
     * Puts the header of the first visible row at the top, pushed up by the next section's header
     * when that one reaches it.
     */
    private void updateStickyHeader() {
        int count = adapter == null ? 0 : adapter.getCount();
        // Converts the list position to an adapter position by skipping the list's own header
        // views.
        int first = list.getFirstVisiblePosition() - list.getHeaderViewsCount();
        // No sticky header when disabled, when there are no rows or no laid-out children, or when
        // the first visible position is not an adapter row.
        if (!areHeadersSticky || count == 0 || list.getChildCount() == 0 || first < 0 || first >= count) {
            clearStickyHeader();
            return;
        }

        long headerId = adapter.getHeaderId(first);
        // stickyHeaderId is tested for null first, because comparing the Long with a long unboxes
        // it.
        boolean changed = stickyHeaderId == null || stickyHeaderId != headerId;
        // Rebinds when the section changed, when the data changed, or when the first row moved
        // within the same section; otherwise only the vertical position below is recomputed.
        if (changed || stickyHeaderDirty || stickyPosition != first) {
            // The current sticky header is offered for reuse; if a different view is returned, it
            // replaces the old one.
            View header = adapter.getHeaderView(first, stickyHeader, this);
            if (header != stickyHeader) {
                if (stickyHeader != null) {
                    removeView(stickyHeader);
                }
                // A returned view that still has a parent, such as one taken from a row, is
                // detached first, since a view can have only one parent.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Margins match the list's side padding so the header lines up with the rows.
                params.leftMargin = list.getPaddingLeft();
                params.rightMargin = list.getPaddingRight();
                addView(header, params);
                stickyHeader = header;
                bindHeaderClick(header);
            }
            stickyPosition = first;
            stickyHeaderId = headerId;
            stickyHeaderDirty = false;
            // Measured here, because the layout pass that places a new header comes later.
            int width = getWidth() - list.getPaddingLeft() - list.getPaddingRight();
            // Width is exact: this view's width minus the list's side padding, e.g. 480 - 16 - 16
            // = 448. Height is left free so the header takes its natural height.
            header.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Placed at the top; its vertical position comes only from the translation set below.
            header.layout(list.getPaddingLeft(), 0, list.getPaddingLeft() + header.getMeasuredWidth(), header.getMeasuredHeight());
            // The listener hears only a change of section id, not a rebind for the same section.
            if (changed && headerChangedListener != null) {
                headerChangedListener.onStickyHeaderChanged(this, header, first, headerId);
            }
        }

        // The header starts at the list's top padding, or lower when the first row's top lies
        // below that padding.
        int headerHeight = stickyHeader.getMeasuredHeight();
        int top = list.getPaddingTop();
        View firstChild = list.getChildAt(0);
        if (firstChild.getTop() > top) {
            top = firstChild.getTop();
        }
        // Finds the first row after the topmost one that carries a header; if that header comes
        // within headerHeight of the top, it pushes the sticky one up. Example: header 40 px, top
        // 0 and the next header row at 30 give top -10, so 10 px of the sticky header slide out of
        // view. The loop stops at the first such row.
        for (int i = 1; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof WrapperView && ((WrapperView) child).header != null) {
                if (child.getTop() - headerHeight < top) {
                    top = child.getTop() - headerHeight;
                }
                break;
            }
        }
        stickyHeader.setTranslationY(top);
        invalidate();
    }

    /**
     * Keeps the sticky header in step with the list, then passes the calls on.
     */
    private class ScrollForwarder implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Runs on every scroll call, before the caller's listener, so the sticky header
            // matches the rows that listener sees.
            updateStickyHeader();
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    /**
     * A row of the list: the section header, when the row starts a section, above the adapter's
     * own row view.
     */
    private static class WrapperView extends LinearLayout {
        /**
         * Current header and item children; position is the adapter row last bound here, which
         * header clicks read.
         */
        View header = null;
        View item = null;
        int position = -1;

        WrapperView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        /**
         * Does nothing for the same view. Otherwise it replaces the item, first detaching the new
         * view from any other parent it still has.
         */
        void setItem(View view) {
            if (view == item) {
                return;
            }
            if (item != null) {
                removeView(item);
            }
            detachFromParent(view);
            addView(view);
            item = view;
        }

        void setHeader(View view) {
            if (view == header) {
                return;
            }
            if (header != null) {
                removeView(header);
            }
            if (view != null) {
                detachFromParent(view);
                // Index 0 keeps the header above the item in this vertical layout.
                addView(view, 0);
            }
            header = view;
        }

        private static void detachFromParent(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    /**
     * Hands the adapter's rows to the list inside WrapperViews and adds the headers.
     */
    private class AdapterWrapper extends BaseAdapter {
        final StickyHeaderAdapter delegate;
        /** Headers taken out of rows that no longer start a section, kept for reuse. */
        final ArrayList<View> spareHeaders = new ArrayList<View>();

        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Marks the sticky header for rebinding even when its section and position are
                // unchanged, then refreshes the list's rows.
                stickyHeaderDirty = true;
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                // Invalidated data drops both the spare headers and the sticky header, so none of
                // them is reused.
                spareHeaders.clear();
                clearStickyHeader();
                notifyDataSetInvalidated();
            }
        };

        AdapterWrapper(StickyHeaderAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(observer);
        }

        void detach() {
            delegate.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return delegate.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return delegate.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled WrapperView or makes a new one; the delegate receives this row's
            // previous item as convertView and the row itself as parent.
            WrapperView row = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(getContext());
            row.position = position;
            row.setItem(delegate.getView(position, row.item, row));

            if (hasHeader(position)) {
                View old = row.header;
                // A row without a header borrows the most recently added spare, to offer for
                // reuse.
                if (old == null && !spareHeaders.isEmpty()) {
                    old = spareHeaders.remove(spareHeaders.size() - 1);
                }
                View header = delegate.getHeaderView(position, old, row);
                // If the delegate built a new view instead of reusing the offered one, the offered
                // view goes back to the spares, unless it is this row's own header, which
                // setHeader below removes.
                if (old != null && old != header && old != row.header) {
                    spareHeaders.add(old);
                }
                row.setHeader(header);
                bindHeaderClick(header);
            } else if (row.header != null) {
                // A row that no longer starts a section gives its header to the spares before
                // dropping it.
                spareHeaders.add(row.header);
                row.setHeader(null);
            }
            return row;
        }
    }
}
