/*
 * RecyclerView that arbitrates touches between itself and the web views registered with
 * addChildView. ACTION_DOWN records the pointer and whether the touch lands on a visible
 * registered view. Later moves over such a view stay with the web view while it is scrolled down
 * and the finger moves down; otherwise RecyclerView's own interception decides. When that claims
 * the gesture, the event is fed to this view's onTouchEvent while false is still returned, and
 * ACTION_UP ends the claimed drag by intercepting.
 */
package com.lorsatix.mthink.ui.view.webview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.lorsatix.mthink.logging.AppLogger;

import java.util.ArrayList;

/** RecyclerView that decides between its own scrolling and the registered web views' touches. */
public class RecyclerTouchView extends RecyclerView {
	public final boolean dragEnabled;
	/**
	 * Any registered view that a move lands on must be a WebView, because getChildScrollYAt casts
	 * to it.
	 */
	private final ArrayList childViews = new ArrayList();
	private static final Rect tempRect = new Rect();
	private static final Point tempPoint = new Point();
	/**
	 * Y of the tracked pointer at ACTION_DOWN, which is used to tell downward moves from upward
	 * ones.
	 */
	private float initialY = 0;
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;
	/**
	 * True while RecyclerView's interception has claimed a gesture that began over a child; the
	 * next ACTION_UP is then routed to onTouchEvent and intercepted.
	 */
	private boolean inCustomDrag = false;
	/**
	 * Set once a move over a child has more than one pointer; the ACTION_UP of that gesture is
	 * then left to the child.
	 */
	private boolean multiTouched = false;
	private boolean eventOverChild = false;

	public RecyclerTouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragEnabled = true;
	}

	public RecyclerTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragEnabled = true;
	}

	public RecyclerTouchView(Context context) {
		super(context);
		dragEnabled = true;
	}

	public void addChildView(View webView) {
		childViews.add(webView);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean ret = false;
		boolean triggeredChildDrag = false;

		final int action = event.getActionMasked();
		try {
			final boolean actionDown = action == MotionEvent.ACTION_DOWN;
			final boolean actionUp = action == MotionEvent.ACTION_UP;
			final boolean actionMove = action == MotionEvent.ACTION_MOVE;

			switch (action) {
				case MotionEvent.ACTION_DOWN:
					AppLogger.info("RecyclerTouchView", "onInterceptTouchEvent - [ACTION_DOWN], intercept");
					break;
				case MotionEvent.ACTION_MOVE:
					AppLogger.info("RecyclerTouchView", "onInterceptTouchEvent - [ACTION_MOVE], intercept");
					break;
				case MotionEvent.ACTION_UP:
					AppLogger.info("RecyclerTouchView", "onInterceptTouchEvent - [ACTION_UP], intercept");
					break;
			}
			if (actionDown) {
				activePointerId = MotionEventCompat.getPointerId(event,
						MotionEventCompat.getActionIndex(event));
				// The initial Y is read only when the pointer count exceeds the id; otherwise the
				// id becomes -1, which skips the direction test on moves.
				if (MotionEventCompat.getPointerCount(event) > this.activePointerId) {
					initialY = MotionEventCompat.getY(event,
							activePointerId);
				}
				else {
					AppLogger.info("RecyclerTouchView", "onInterceptTouchEvent - [ACTION_DOWN], mActivePointerId is out of index");
					this.activePointerId = -1;
				}
				eventOverChild = isEventOverGlobalChild(event);
				multiTouched = false;
			}
			else if (actionUp) {
				this.activePointerId = -1;
				if (this.multiTouched) {
					AppLogger.debug("RecyclerTouchView", "onInterceptTouchEvent - [ACTION_UP], mIsMultiTouched=" + this.multiTouched);
					this.multiTouched = false;
					// A multi-finger gesture over a child is not intercepted at its release.
					return ret;
				}
				if (this.inCustomDrag) {
					AppLogger.debug("RecyclerTouchView", "onInterceptTouchEvent - [ACTION_UP], mInCustomDrag=false, onTouchEvent, return TRUE");
					inCustomDrag = false;
					// Returning true takes the release away from the child and completes the drag
					// that onTouchEvent has been receiving.
					onTouchEvent(event);
					return true;
				}
			}
			AppLogger.debug("RecyclerTouchView", "onInterceptTouchEvent - mIsEventOverChild=" + this.eventOverChild);
			if (!eventOverChild) {
				inCustomDrag = false;
				// Touches that did not start over a registered view get plain RecyclerView
				// behaviour.
				ret = super.onInterceptTouchEvent(event);
			}
			else {
				if (actionMove) {
					// prevent scroll up from webview
					final boolean childNoScroll = eventOverChild && getChildScrollYAt(event, childViews) == 0;
					final boolean multiFingers = event.getPointerCount() > 1;
					if (!this.multiTouched) {
						this.multiTouched = multiFingers && eventOverChild;
					}

					// Example: web view scrolled to 120, one finger, down at y 300 and now at 340
					// gives dY -40, so the move is not intercepted and the web view scrolls its
					// own content.
					if (!childNoScroll && !multiFingers) {
						int index = this.activePointerId == MotionEvent.INVALID_POINTER_ID ? -1 : MotionEventCompat.findPointerIndex(event, this.activePointerId);
						if (index != -1) {
							final float y = MotionEventCompat.getY(event, index);
							final float dY = initialY - y;
							if (dY < 0)
								return ret;
						}
					}
				}
				// Reached for moves with the child at scroll 0, multi-finger moves, upward moves
				// and other actions; ret is not updated from this result.
				triggeredChildDrag = super.onInterceptTouchEvent(event);
				inCustomDrag = triggeredChildDrag;
				if (triggeredChildDrag) {
					AppLogger.debug("RecyclerTouchView", "onInterceptTouchEvent - mInCustomDrag=TRUE, onTouchEvent");
					onTouchEvent(event);
				} else {
					AppLogger.debug("RecyclerTouchView", "onInterceptTouchEvent - return FALSE");
				}
			}
		} catch (Exception e) {
			AppLogger.error("RecyclerTouchView", "onInterceptTouchEvent - Exception=" + e.getMessage(), e);
		}

		return ret;
	}

	/**
	 * Hit-tests the event's raw coordinates against the global visible rectangle of each visible
	 * registered view, returning true on the first match.
	 */
	private boolean isEventOverGlobalChild(MotionEvent event) {
		// find the view's (global coord) left top corner and see if
		// the x,y of the event are within the left and right +width,top and right +height
		if (MotionEventCompat.getPointerCount(event) > activePointerId) {
			final float x = event.getRawX();
			final float y = event.getRawY();
			for (Object v : childViews) {
				View view = (View)v;
				if (isChildVisible(view)) {
					view.getGlobalVisibleRect(tempRect, tempPoint);
					if (AppLogger.enabled)
						AppLogger.info("RecyclerTouchView", "isEventOverGlobalChild - left=" + tempRect.left + ", right=" + tempRect.right + ", x=" + x + ", top=" + tempRect.top + ", bottom=" + tempRect.bottom + ", y=" + y);
					if (tempRect.contains((int) x, (int) y)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * An animating view counts as visible even when its visibility flag is not VISIBLE.
	 */
	private static boolean isChildVisible(View v) {
		return v.getVisibility() == View.VISIBLE || v.getAnimation() != null;
	}

	/**
	 * Returns the scroll Y of the first visible registered view that contains the action pointer,
	 * or 0 when none does; the pointer's local position is shifted by the offset between the first
	 * pointer's raw and local coordinates.
	 */
	private static int getChildScrollYAt(MotionEvent event, ArrayList childViews) {
		int ret = 0;
		final int index = event.getActionIndex();
		final float x = event.getX(index) + event.getRawX() - event.getX();
		final float y = event.getY(index) + event.getRawY() - event.getY();
		for (Object v : childViews) {
			View view = (View)v;
			if (!isChildVisible(view))// only visible children count
				continue;
			view.getGlobalVisibleRect(tempRect, tempPoint);
			if (tempRect.contains((int)x, (int) y)) {
				ret = ((WebView)view).getScrollY();
				break;
			}
		}
		return ret;
	}
}
