/*
 * A full-screen FrameLayout that passes its touch events and layout changes to the PhotoViewer
 * singleton, fetched through getInstance() rather than through the owner given to the constructor.
 */
package com.lorsatix.mthink.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class PhotoPanel extends FrameLayout
{
    final PhotoViewer owner;

    public PhotoPanel(PhotoViewer photoViewer, Context context)
    {
        super(context);
        owner = photoViewer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        // Whether the touch counts as consumed is decided by the singleton's handleTouch.
        return PhotoViewer.getInstance().handleTouch(motionevent);
    }

    @Override
    @SuppressLint("WrongCall")
    protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
        super.onLayout(flag, i, j, k, l);
        PhotoViewer.getInstance().onLayoutChanged(flag, i, j, k, l);
    }
}
