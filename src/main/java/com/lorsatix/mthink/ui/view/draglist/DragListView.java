package com.lorsatix.mthink.ui.view.draglist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lorsatix.mthink.ResourceIds;

/**
 * ListView whose rows can be reordered by dragging their drag handle, the row child with the
 * handle id. While a row is dragged, a picture of it follows the finger, its own place shrinks to
 * the collapsed height and the other rows make room where it would land. On release the
 * DropListener is told the move; the adapter's data is left to the listener.
 */
public class DragListView extends ListView {

    private static final int FLOAT_ALPHA = 200;
    private static final int SCROLL_INTERVAL = 30;

    private int dragHandleId = NO_ID;
    private boolean dragEnabled = true;
    private int heightCollapsed = 1;
    private DropListener dropListener = null;

    /** List position of the dragged row, or INVALID_POSITION when nothing is dragged. */
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;
    private int dragHeight = 0;
    private Bitmap floatBitmap = null;
    private final Paint floatPaint = new Paint();
    private int floatLeft = 0;
    private int floatTop = 0;
    private int touchOffset = 0;
    private int lastY = 0;
    private int scrollSpeed = 0;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (dragFrom == INVALID_POSITION || scrollSpeed == 0) {
                return;
            }
            smoothScrollBy(scrollSpeed, SCROLL_INTERVAL);
            dragTo = targetFor(lastY);
            applyShifts();
            invalidate();
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    /**
     * @param handleId id of the view, inside each row, that starts a drag when touched
     */
    public DragListView(Context context, int handleId) {
        super(context);
        this.dragHandleId = handleId;
        init();
    }

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.DragSortListView, defStyle, 0);
            try {
                dragHandleId = a.getResourceId(ResourceIds.DragSortListView_drag_handle_id, NO_ID);
                dragEnabled = a.getBoolean(ResourceIds.DragSortListView_drag_enabled, true);
                heightCollapsed = a.getDimensionPixelSize(ResourceIds.DragSortListView_collapsed_height, 1);
            } finally {
                a.recycle();
            }
        }
        init();
    }

    private void init() {
        floatPaint.setAlpha(FLOAT_ALPHA);
        // Rows that scroll away during a drag lose the shift and the hiding before reuse.
        setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                view.setTranslationY(0);
                view.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Without drag, touches on the handles act like touches anywhere else in the row.
     */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    /**
     * Height in pixels left to the dragged row's own place while it is dragged.
     */
    public void setHeightCollapsed(int height) {
        this.heightCollapsed = height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                lastY = (int) ev.getY();
                floatTop = Math.max(-dragHeight / 2, Math.min(lastY - touchOffset, getHeight() - dragHeight / 2));
                dragTo = targetFor(lastY);
                updateScrollSpeed();
                applyShifts();
                invalidate();
            } break;
            case MotionEvent.ACTION_UP:
                endDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag(false);
                break;
        }
        return true;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (dragFrom != INVALID_POSITION) {
            applyShifts();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, floatLeft, floatTop, floatPaint);
        }
    }

    /**
     * Starts a drag when (x, y) is on the handle of a data row.
     */
    private boolean startDrag(int x, int y) {
        if (!dragEnabled || getAdapter() == null) {
            return false;
        }
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(dragHandleId);
        if (handle == null || handle.getVisibility() != VISIBLE) {
            return false;
        }
        Rect bounds = new Rect();
        handle.getDrawingRect(bounds);
        offsetDescendantRectToMyCoords(handle, bounds);
        if (!bounds.contains(x, y) || row.getWidth() <= 0 || row.getHeight() <= 0) {
            return false;
        }

        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        dragFrom = position;
        dragTo = position;
        dragHeight = row.getHeight();
        floatLeft = row.getLeft();
        floatTop = row.getTop();
        touchOffset = y - row.getTop();
        lastY = y;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        applyShifts();
        invalidate();
        return true;
    }

    private void endDrag(boolean drop) {
        int from = dragFrom - getHeaderViewsCount();
        int to = dragTo - getHeaderViewsCount();

        dragFrom = INVALID_POSITION;
        dragTo = INVALID_POSITION;
        scrollSpeed = 0;
        removeCallbacks(autoScroll);
        if (floatBitmap != null) {
            floatBitmap.recycle();
            floatBitmap = null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(0);
            child.setVisibility(VISIBLE);
        }
        invalidate();

        if (drop && dropListener != null) {
            dropListener.onDrop(from, to);
        }
    }

    /**
     * The data row under y, by the rows' unshifted places; above or below all rows gives the first
     * or last shown row.
     */
    private int targetFor(int y) {
        int count = getChildCount();
        if (count == 0) {
            return dragTo;
        }
        int first = getFirstVisiblePosition();
        int target = dragTo;
        if (y < getChildAt(0).getTop()) {
            target = first;
        } else if (y >= getChildAt(count - 1).getBottom()) {
            target = first + count - 1;
        } else {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (y >= child.getTop() && y < child.getBottom()) {
                    target = first + i;
                    break;
                }
            }
        }
        int min = getHeaderViewsCount();
        int max = getCount() - getFooterViewsCount() - 1;
        return Math.max(min, Math.min(target, max));
    }

    /**
     * Hides the dragged row, closes its place down to the collapsed height and opens a gap of the
     * row's height before the row that would follow it after the drop.
     */
    private void applyShifts() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = first + i;
            if (position == dragFrom) {
                child.setVisibility(INVISIBLE);
                child.setTranslationY(0);
                continue;
            }
            child.setVisibility(VISIBLE);
            int indexAfterRemoval = position < dragFrom ? position : position - 1;
            int shift = position > dragFrom ? -(dragHeight - heightCollapsed) : 0;
            if (indexAfterRemoval >= dragTo) {
                shift += dragHeight;
            }
            child.setTranslationY(shift);
        }
    }

    /**
     * Scrolls while the finger is in the top or bottom sixth of the list, faster nearer the edge.
     */
    private void updateScrollSpeed() {
        int zone = getHeight() / 6;
        int speed = 0;
        if (lastY < zone) {
            speed = -((zone - lastY) / 4 + 1);
        } else if (lastY > getHeight() - zone) {
            speed = (lastY - (getHeight() - zone)) / 4 + 1;
        }
        boolean running = scrollSpeed != 0;
        scrollSpeed = speed;
        if (speed != 0 && !running) {
            removeCallbacks(autoScroll);
            postDelayed(autoScroll, SCROLL_INTERVAL);
        }
    }
}
