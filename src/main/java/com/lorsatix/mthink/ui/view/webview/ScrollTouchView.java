/*
 * Applies to a ScrollView the same touch arbitration that RecyclerTouchView applies to a
 * RecyclerView, without the logging. ACTION_DOWN decides whether the gesture started on a visible
 * registered web view. Moves on such a view stay with it while it is scrolled down and the finger
 * goes down; otherwise ScrollView's interception decides, and claimed events are also fed to
 * onTouchEvent while false is returned. ACTION_UP ends a claimed drag by intercepting, and it lets
 * a multi-finger gesture finish in the child.
 */
package com.lorsatix.mthink.ui.view.webview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.lorsatix.mthink.logging.AppLogger;

import java.util.ArrayList;

/** ScrollView that decides between its own scrolling and the registered web views' touches. */
public class ScrollTouchView extends ScrollView {
	/**
	 * Any registered view that a move lands on must be a WebView, because getChildScrollYAt casts
	 * to it.
	 */
	private final ArrayList childViews = new ArrayList();
	private static final Rect tempRect = new Rect();
	private static final Point tempPoint = new Point();
	private float initialY = 0;
	/**
	 * Set to -1 when the down pointer could not be read, which skips the direction check on moves.
	 */
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;
	private boolean inCustomDrag = false;
	private boolean multiTouched = false;
	private boolean eventOverChild = false;

	public ScrollTouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollTouchView(Context context) {
		super(context);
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

			final boolean actionUp = action == MotionEvent.ACTION_UP;
			final boolean actionMove = action == MotionEvent.ACTION_MOVE;

			if (action == MotionEvent.ACTION_DOWN) {
				activePointerId = MotionEventCompat.getPointerId(event,
						MotionEventCompat.getActionIndex(event));
				if (MotionEventCompat.getPointerCount(event) > this.activePointerId) {
					initialY = MotionEventCompat.getY(event,
							activePointerId);
				}
				else {
					this.activePointerId = -1;
				}
				eventOverChild = isEventOverGlobalChild(event);
				this.multiTouched = false;
			}
			else if (actionUp) {
				this.activePointerId = -1;
				if (this.multiTouched) {
					this.multiTouched = false;
					return ret;
				}
				if (this.inCustomDrag) {
					inCustomDrag = false;
					onTouchEvent(event);
					return true;
				}
			}
			if (!eventOverChild) {
				inCustomDrag = false;
				// Gestures that began outside every registered view get ordinary ScrollView
				// interception.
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

					if (!childNoScroll && !multiFingers) {
						int index = this.activePointerId == MotionEvent.INVALID_POINTER_ID ? -1 : MotionEventCompat.findPointerIndex(event, this.activePointerId);
						if (index != -1) {
							final float y = MotionEventCompat.getY(event, index);
							final float dY = initialY - y;
							// Example: child scrolled to 80, initialY 500 and y 530 give dY -30,
							// so the move stays with the web view.
							if (dY < 0)
								return ret;
						}
					}
				}
				triggeredChildDrag = super.onInterceptTouchEvent(event);
				// Remembers the claim so the matching ACTION_UP is intercepted; ret stays false
				// either way.
				inCustomDrag = triggeredChildDrag;
				if (triggeredChildDrag) {
					onTouchEvent(event);
				}
			}
		} catch (Exception e) {
			AppLogger.error("ScrollTouchView", "onInterceptTouchEvent - Exception=" + e.getMessage(), e);
		}

		return ret;
	}

	/**
	 * Returns true as soon as the event's raw coordinates fall inside the global visible rectangle
	 * of a visible registered view.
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
					if (tempRect.contains((int) x, (int) y)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * An animating view counts as visible whatever its visibility flag.
	 */
	private static boolean isChildVisible(View v) {
		return v.getVisibility() == View.VISIBLE || v.getAnimation() != null;
	}

	/**
	 * Returns the scroll Y of the first visible registered view that contains the action pointer,
	 * or 0; pointer 0 uses raw coordinates, and other pointers use their view-local coordinates
	 * unchanged.
	 */
	private static int getChildScrollYAt(MotionEvent event, ArrayList childViews) {
		int ret = 0;
		final int index = event.getActionIndex();
		final float x = index == 0 ? event.getRawX() : event.getX(index);
		final float y = index == 0 ? event.getRawY() : event.getY(index);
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
