package com.lorsatix.mthink.ui.view.recycler.parallax;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorsatix.mthink.ui.view.LoadState;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that puts an optional header row before the item rows and an optional
 * footer row after them. The item rows are created, bound and counted by a ParallaxItemAdapter.
 * <p>
 * Positions: the header, when set, is adapter position 0, so item position p is adapter position
 * p + 1; the footer is the last adapter position.
 * <p>
 * Header: while the list scrolls, the header content moves at half the scroll speed (parallax,
 * on unless turned off) and is clipped to its row. Views handed to setHeaderView besides the
 * header fade in as the header scrolls away: fully transparent while the whole header is shown,
 * opaque once it is gone.
 * <p>
 * Footer: either a plain view (setFooter) or a LoadState row (setLoadStateView). When the
 * LoadState row comes on screen, the LoadMoreListener is asked for the next page; while that
 * load runs (onLoadMore returned true) it is not asked again until finishLoadMore. A footer
 * that is GONE takes no room.
 * <p>
 * The list given to the constructor is the adapter's data: the add and remove methods change it
 * and tell the RecyclerView. The item adapter must count and bind from the same list.
 */
public class ParallaxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_HEADER = 2;
    public static final int VIEW_TYPE_FOOTER = 3;

    /** Share of the scroll distance the header content moves with. */
    private static final float PARALLAX_FACTOR = 0.5f;

    private final RecyclerView recyclerView;
    private final List items;

    private ParallaxItemAdapter itemAdapter = null;
    private ParallaxItemListener itemListener = null;
    private ParallaxLayoutListener layoutListener = null;
    private ParallaxDeleteListener deleteListener = null;
    private final List<RecyclerView.OnScrollListener> scrollListeners = new ArrayList<RecyclerView.OnScrollListener>();

    private View header = null;
    private FrameLayout headerWrapper = null;
    private View[] fadeViews = new View[0];
    private boolean parallaxEnabled = true;
    /** How far the header has been scrolled up, in px; 0 while the list is at its top. */
    private int headerScroll = 0;

    private View footer = null;
    private FrameLayout footerWrapper = null;
    private LoadState loadState = null;
    private LoadMoreListener loadMoreListener = null;
    private boolean autoLoad = true;
    private boolean loadingMore = false;

    private final View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(v);
            if (holder != null && itemListener != null) {
                itemListener.onItemClick(holder);
            }
        }
    };

    private final View.OnLongClickListener itemLongClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(v);
            if (holder != null && layoutListener != null) {
                layoutListener.onItemLongClick(holder);
                return true;
            }
            return false;
        }
    };

    /**
     * @param recyclerView the list this adapter will be set on; its scrolling drives the header
     *                     and the load-more row
     * @param items        the data list, shared with the caller
     */
    public ParallaxAdapter(RecyclerView recyclerView, List items) {
        this.recyclerView = recyclerView;
        this.items = items;
        recyclerView.addOnScrollListener(new ScrollHandler());
    }

    // ---------------------------------------------------------------------------------------
    // Item adapter and listeners
    // ---------------------------------------------------------------------------------------

    /**
     * Sets what creates, binds and counts the item rows.
     */
    public void setItemAdapter(ParallaxItemAdapter itemAdapter) {
        this.itemAdapter = itemAdapter;
    }

    /** Same as setItemAdapter. */
    public void setItemListener(ParallaxItemAdapter itemAdapter) {
        setItemAdapter(itemAdapter);
    }

    /** Same as setItemAdapter. */
    public void setHeaderListener(ParallaxItemAdapter itemAdapter) {
        setItemAdapter(itemAdapter);
    }

    /** Same as setItemAdapter. */
    public void setRefreshHeaderListener(ParallaxItemAdapter itemAdapter) {
        setItemAdapter(itemAdapter);
    }

    /** Same as setItemAdapter. */
    public void setTouchListener(ParallaxItemAdapter itemAdapter) {
        setItemAdapter(itemAdapter);
    }

    /**
     * Sets the listener for clicks on item rows. Set it before the rows are created: only rows
     * created while a listener is set are clickable.
     */
    public void setItemListener(ParallaxItemListener listener) {
        this.itemListener = listener;
    }

    /** Same as setItemListener(ParallaxItemListener). */
    public void setHeaderListener(ParallaxItemListener listener) {
        setItemListener(listener);
    }

    /**
     * Sets the listener for long clicks on item rows; like the click listener, set it before the
     * rows are created.
     */
    public void setLayoutListener(ParallaxLayoutListener listener) {
        this.layoutListener = listener;
    }

    /**
     * Sets the listener told after removeItem (and the other remove methods) took an item out.
     */
    public void setDeleteListener(ParallaxDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Adds a listener told about the list's scrolling, after the adapter has moved the header.
     */
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * Makes listener the only scroll listener added through this adapter.
     */
    public void setScrollListener(RecyclerView.OnScrollListener listener) {
        scrollListeners.clear();
        if (listener != null) {
            scrollListeners.add(listener);
        }
    }

    /** Same as setScrollListener. */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        setScrollListener(listener);
    }

    // ---------------------------------------------------------------------------------------
    // Header
    // ---------------------------------------------------------------------------------------

    /**
     * Turns the parallax movement of the header on or off; off keeps the header content still in
     * its row.
     */
    public void setParallaxEnabled(boolean enabled) {
        this.parallaxEnabled = enabled;
        if (header != null) {
            setHeaderOffset(headerScroll);
        }
    }

    /** Same as setParallaxEnabled. */
    public void setParallax(boolean enabled) {
        setParallaxEnabled(enabled);
    }

    /** Same as setParallaxEnabled. */
    public void setEnabled(boolean enabled) {
        setParallaxEnabled(enabled);
    }

    /** Same as setParallaxEnabled. */
    public void setHeaderEnabled(boolean enabled) {
        setParallaxEnabled(enabled);
    }

    /**
     * Sets the header row; null removes it.
     *
     * @param fadeViews views outside the list that fade in as the header scrolls away; null
     *                  entries are skipped
     */
    public void setHeaderView(View header, View... fadeViews) {
        boolean hadHeader = this.header != null;
        if (headerWrapper != null) {
            headerWrapper.removeAllViews();
        }
        this.header = header;
        this.fadeViews = fadeViews != null ? fadeViews : new View[0];
        if (header != null) {
            headerWrapper = wrap(header);
        } else {
            headerWrapper = null;
        }
        headerScroll = 0;
        if (header != null) {
            setHeaderOffset(0f);
        }
        if (hadHeader && header == null) {
            notifyItemRemoved(0);
        } else if (!hadHeader && header != null) {
            notifyItemInserted(0);
        } else if (header != null) {
            notifyItemChanged(0);
        }
    }

    /** Same as setHeaderView(header). */
    public void setHeader(View header) {
        setHeaderView(header);
    }

    /** Same as setHeaderView(header). */
    public void addHeaderView(View header) {
        setHeaderView(header);
    }

    /** Same as setHeaderView(header). */
    public void setParallaxHeader(View header) {
        setHeaderView(header);
    }

    /**
     * @return whether a header row is set
     */
    public boolean isHeaderShown() {
        return header != null;
    }

    /**
     * @return whether some of the header row is on screen
     */
    public boolean isHeaderVisible() {
        return header != null && (headerScroll == 0 || headerScroll < headerWrapper.getHeight());
    }

    /**
     * Sets how far the header is scrolled up, e.g. 0 after the list was moved to its top. The
     * next scroll continues from there.
     */
    public void setHeaderPosition(int scrollY) {
        this.headerScroll = Math.max(0, scrollY);
    }

    /**
     * Places the header content and the fade views as for a header scrolled up by offset px.
     */
    public void setHeaderOffset(float offset) {
        if (header == null) {
            return;
        }
        int height = headerWrapper.getHeight();
        float clamped = Math.max(0f, height > 0 ? Math.min(offset, height) : offset);
        header.setTranslationY(parallaxEnabled ? clamped * PARALLAX_FACTOR : 0f);
        float ratio = height > 0 ? clamped / height : (offset > 0f ? 1f : 0f);
        for (View view : fadeViews) {
            if (view != null) {
                view.setAlpha(ratio);
            }
        }
    }

    private void updateHeader() {
        if (header == null) {
            return;
        }
        if (headerWrapper.getParent() == recyclerView) {
            // While the header row is laid out its position is exact.
            headerScroll = Math.max(0, recyclerView.getPaddingTop() - headerWrapper.getTop());
        } else {
            headerScroll = Math.max(headerScroll, headerWrapper.getHeight());
        }
        setHeaderOffset(headerScroll);
    }

    // ---------------------------------------------------------------------------------------
    // Footer and load-more
    // ---------------------------------------------------------------------------------------

    /**
     * Sets a plain footer row; null removes it.
     */
    public void setFooter(View footer) {
        boolean hadFooter = this.footer != null;
        int oldPosition = getItemCount() - 1;
        if (footerWrapper != null) {
            footerWrapper.removeAllViews();
        }
        this.footer = footer;
        this.loadState = null;
        this.loadMoreListener = null;
        loadingMore = false;
        footerWrapper = footer != null ? wrap(footer) : null;
        if (hadFooter && footer == null) {
            notifyItemRemoved(oldPosition);
        } else if (!hadFooter && footer != null) {
            notifyItemInserted(getItemCount() - 1);
        } else if (footer != null) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Uses loadState as the footer row; listener is asked for the next page when the row comes on
     * screen. The caller shows or hides the row (View visibility) to say whether more pages exist.
     */
    public void setLoadStateView(LoadState loadState, LoadMoreListener listener) {
        setFooter(loadState);
        this.loadState = loadState;
        this.loadMoreListener = listener;
    }

    /** Same as setLoadStateView. */
    public void setLoadMoreView(LoadState loadState, LoadMoreListener listener) {
        setLoadStateView(loadState, listener);
    }

    /**
     * true (the default): the next page is asked for as soon as the load state row is on screen,
     * also after a data change or the first layout. false: only when the list is scrolled.
     */
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    /** Same as setAutoLoad. */
    public void setLoadMoreEnabled(boolean enabled) {
        setAutoLoad(enabled);
    }

    /**
     * Ends the running page load: the load state row shows neither progress nor text, and the
     * next time the row is reached the listener is asked again.
     */
    public void finishLoadMore() {
        loadingMore = false;
        if (loadState != null) {
            loadState.hideState();
        }
    }

    /** Same as finishLoadMore. */
    public void hideLoadMore() {
        finishLoadMore();
    }

    /** Same as finishLoadMore. */
    public void removeLoadMore() {
        finishLoadMore();
    }

    private void checkLoadMore() {
        if (loadMoreListener == null || loadingMore || footerWrapper == null) {
            return;
        }
        if (footerWrapper.getParent() == recyclerView && loadState.getVisibility() == View.VISIBLE) {
            loadingMore = loadMoreListener.onLoadMore(recyclerView);
        }
    }

    /**
     * Brings the header and the load state up to date with the list's scroll position; called on
     * every scroll.
     */
    public void onListScrolled() {
        updateHeader();
        checkLoadMore();
    }

    // ---------------------------------------------------------------------------------------
    // Scroll position
    // ---------------------------------------------------------------------------------------

    /**
     * @return whether the list can still scroll down, i.e. rows lie below the visible part
     */
    public boolean hasMore() {
        return recyclerView.canScrollVertically(1);
    }

    /**
     * @return whether the list is scrolled to its end
     */
    public boolean isAtEnd() {
        return !recyclerView.canScrollVertically(1);
    }

    /** Same as isAtEnd. */
    public boolean isAtBottom() {
        return isAtEnd();
    }

    /**
     * @return whether the list is scrolled to its top
     */
    public boolean isScrolledToTop() {
        return !recyclerView.canScrollVertically(-1);
    }

    // ---------------------------------------------------------------------------------------
    // Data
    // ---------------------------------------------------------------------------------------

    public List getItems() {
        return items;
    }

    /**
     * Inserts item at item position.
     */
    @SuppressWarnings("unchecked")
    public void addItem(Object item, int position) {
        items.add(position, item);
        notifyItemInserted(headerCount() + position);
    }

    /** Same as addItem. */
    public void insertItem(Object item, int position) {
        addItem(item, position);
    }

    /** Same as addItem. */
    public void insertPost(Object item, int position) {
        addItem(item, position);
    }

    /** Same as addItem. */
    public void addFeed(Object item, int position) {
        addItem(item, position);
    }

    /** Same as addItem. */
    public void addMember(Object item, int position) {
        addItem(item, position);
    }

    /**
     * Appends item after the last item.
     */
    public void addComment(Object item) {
        addItem(item, items.size());
    }

    /** Same as addComment. */
    public void addDraft(Object item) {
        addComment(item);
    }

    /**
     * Removes item (found with equals) and tells the delete listener; an item not in the list is
     * ignored.
     */
    public void removeItem(Object item) {
        int position = items.indexOf(item);
        if (position < 0) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(headerCount() + position);
        if (deleteListener != null) {
            deleteListener.onItemDeleted(item, position);
        }
    }

    /** Same as removeItem. */
    public void removeNotice(Object item) {
        removeItem(item);
    }

    /** Same as removeItem. */
    public void removeFeed(Object item) {
        removeItem(item);
    }

    /** Same as removeItem. */
    public void removeMember(Object item) {
        removeItem(item);
    }

    /** Same as removeItem. */
    public void removeComment(Object item) {
        removeItem(item);
    }

    // ---------------------------------------------------------------------------------------
    // RecyclerView.Adapter
    // ---------------------------------------------------------------------------------------

    private int headerCount() {
        return header != null ? 1 : 0;
    }

    private int itemCount() {
        return itemAdapter != null ? itemAdapter.getItemCount() : 0;
    }

    /**
     * @return header, item and footer rows together
     */
    @Override
    public int getItemCount() {
        return headerCount() + itemCount() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (header != null && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        if (footer != null && position == headerCount() + itemCount()) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            recyclerView.getRecycledViewPool().setMaxRecycledViews(viewType, 0);
            return new WrapperHolder(headerWrapper);
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            recyclerView.getRecycledViewPool().setMaxRecycledViews(viewType, 0);
            return new WrapperHolder(footerWrapper);
        }
        RecyclerView.ViewHolder holder = itemAdapter.onCreateViewHolder(parent, viewType);
        if (itemListener != null) {
            holder.itemView.setOnClickListener(itemClickHandler);
        }
        if (layoutListener != null) {
            holder.itemView.setOnLongClickListener(itemLongClickHandler);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            itemAdapter.onBindViewHolder(holder, position - headerCount());
        }
    }

    /**
     * Puts a header or footer view into a full-width row that clips it and takes no room while the
     * view is GONE.
     */
    private FrameLayout wrap(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout wrapper = new FrameLayout(recyclerView.getContext());
        wrapper.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapper.addView(view);
        return wrapper;
    }

    private static class WrapperHolder extends RecyclerView.ViewHolder {
        WrapperHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Moves the header, asks for the next page where due and passes the events on to the added
     * scroll listeners.
     */
    private class ScrollHandler extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            for (RecyclerView.OnScrollListener listener : new ArrayList<RecyclerView.OnScrollListener>(scrollListeners)) {
                listener.onScrollStateChanged(view, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // dx and dy are 0 when the RecyclerView reports a layout change rather than a scroll.
            headerScroll = Math.max(0, headerScroll + dy);
            if (autoLoad || dx != 0 || dy != 0) {
                onListScrolled();
            } else {
                updateHeader();
            }
            for (RecyclerView.OnScrollListener listener : new ArrayList<RecyclerView.OnScrollListener>(scrollListeners)) {
                listener.onScrolled(view, dx, dy);
            }
        }
    }
}
