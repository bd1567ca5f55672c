/*
 * Retry action for the error snack bar. When no request is running, it posts a RetryLoadTask on
 * the snack bar to run 200 ms later; a tap during a running request is ignored.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.material.widget.SnackBar;
import com.lorsatix.mthink.ui.view.material.widget.SnackBarListener;

class RetrySnackBarCallback implements SnackBarListener
{
    final FeedListResponseHandler listener;

    RetrySnackBarCallback(FeedListResponseHandler handler)
    {
        listener = handler;
    }

    @Override
    public void onActionClick(SnackBar snackBar, int actionId)
    {
        if(!listener.fragment.isHttpTaskRunning())
            listener.fragment.errorSnackBar.postDelayed(new RetryLoadTask(this, snackBar), 200L);
    }
}
