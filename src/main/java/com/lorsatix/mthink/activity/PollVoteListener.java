/*
 * Handles the reply to a poll vote sent from the detail fragment. For a reply with no error,
 * onSuccess lowers the pending badge count by one, scrolls to the top, slides the submit layout
 * out, rebuilds the item views after a delay and posts the updated poll to the list. A reply with
 * an error shows an invalid-response message, and a failed request shows the server's message.
 * Every outcome first dismisses the loading dialog.
 */
package com.lorsatix.mthink.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.environment.BadgeCounter;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.PollVoteResponse;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

/**
 * ResultCallback
 */
class PollVoteListener implements ResultCallback {
    final PollDetailClickListener owner;

    PollVoteListener(final PollDetailClickListener clickListener) {
        this.owner = clickListener;
    }

    @Override
    public void onStart(final int reqCode, String tag) {
        this.owner.fragment.showLoading();
    }

    @Override
    public ServerResponse parseText(final int reqCode, final String tag, final String content) {
        // The reply is parsed by a PollVoteResponse constructed with the fragment's poll, not
        // through ServerResponse.parse.
        final ServerResponse response = new PollVoteResponse(owner.fragment.poll)
                .parse(content);
        return response;
    }

    @Override
    public void onSuccess(final int reqCode, final String tag, final ServerResponse response) {
        if (owner.fragment.loadingDialog != null) {
            owner.fragment.loadingDialog.dismiss();
        }

        // A successful vote lowers the pending count held by BadgeCounter by one.
        if (!response.hasError()) {
            // Update the count ...
            BadgeCounter.getInstance()
                    .addPendingCount(-1);

            // Scroll to top ...
            owner.fragment.scrollView.smoothScrollTo(0, 0);

            final Animation animateHide = AnimationUtils.loadAnimation(owner.fragment.activity,
                    AnimRes.slide_to_bottom);
            animateHide.setAnimationListener(new PollVoteAnimationListener(PollVoteListener.this));
            // PollVoteAnimationListener sets the layout to GONE when the slide ends. Without it,
            // the layout would be visible again after the animation.
            owner.fragment.submitLayout.startAnimation(animateHide);

            // Delay the loading of poll after the animation ...
            owner.fragment.scrollView.postDelayed(new PollVoteRunnable(PollVoteListener.this),
                    300L);

            // Update poll list ...
            owner.fragment.resourceHelper.postPollUpdated(owner.fragment.poll);
        } else {
            MessageDialogBuilder.show(owner.fragment.activity,
                    4278190080L,
                    StringResourceIds.error_network_invalid_reponse, null).show();
        }
    }

    @Override
    public void onFailure(final int reqCode, final int errorCode, final ErrorResponse errResponse) {
        if (owner.fragment.loadingDialog != null) {
            owner.fragment.loadingDialog.dismiss();
        }

        try {
            // An exception from building this dialog is caught and only logged.
            MessageDialogBuilder.show(owner.fragment.activity,
                    4278190080L,
                    errResponse.message, null).show();
        } catch (final Exception ex) {
            AppLogger.debug("PollDetailFragment",
                    "onHttpSendSuccess - [requestPollVotePost] Exception=" + ex.getMessage(), ex);
        }
    }
}
