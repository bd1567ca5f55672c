/*
 * Acts on the compose screen's action menu. Preview builds the poll JSON and shows it in a preview
 * detail pane whose submit sends that same JSON. Send builds the JSON and submits it directly, and
 * cancel does nothing. Both submit paths store the returned task in the activity's httpTask and
 * are skipped while isHttpTaskRunning reports one in progress.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class ComposeMenuItemListener implements PopupMenuItemListener {
    final ComposeClickListener clickListener;

    ComposeMenuItemListener(ComposeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemSelected(PopupMenu menu, PopupMenuItem item) {
        if (item.itemId == StringResourceIds.action_poll_preview) {
            final String json = clickListener.activity.buildPollJson();
            // A null or empty JSON string opens no preview pane.
            if (!TextUtils.isEmpty(json)) {
                PollDetailFragment fragment = PollDetailFragment.newPreviewInstance(clickListener.activity.groupId, json);
                fragment.setListener(new PreviewPollListener(this, json));
                clickListener.activity.paneManager.show(fragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
            }
        } else if (item.itemId == StringResourceIds.action_poll_send) {
            String json = clickListener.activity.buildPollJson();
            if (json == null) {
                AppLogger.log("PollComposeFragment", "json is empty");
            } else {
                // The full JSON text is logged only when debug logging is enabled.
                if (AppLogger.debugEnabled) {
                    AppLogger.log("PollComposeFragment", "json=" + json.toString());
                }
                if (!clickListener.activity.isHttpTaskRunning()) {
                    // A direct send passes 0 as the second argument, while submitting from the
                    // preview passes 1 with the same JSON.
                    clickListener.activity.httpTask = ServerAPIs.requestPollSubmit(clickListener.activity.activity, 0, json, clickListener.activity.pollListener);
                }
            }
        } else if (item.itemId == StringResourceIds.action_cancel) {
            // Nothing to do
        }
    }
}
