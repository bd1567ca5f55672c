/*
 * Holds the views of one notification row and the notification bound to it, and builds the row's
 * message text. getNotificationText prefers the item's cached styledMessage, and computes and
 * caches it when it is missing. Failing that, it falls back to plain text with its first
 * fname.length() characters in bold.
 */
package com.lorsatix.mthink.activity;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CircleImageView;

class NotificationFragmentViewHolder extends RecyclerView.ViewHolder {
    /**
     * The notification currently bound to this row. getNotificationText reads and fills its
     * styledMessage cache.
     */
    public NotificationItem notification = null;

    public CircleImageView userPhoto = null;
    public TextView notificationText = null;
    public TextView contentText = null;
    public TextView datetimeText = null;
    public TextView stateText = null;
    public Button acceptButton = null;
    public Button rejectButton = null;

    public NotificationFragmentViewHolder(View convertView) {
        super(convertView);

        // Each view is looked up once here, so rebinding a recycled row reuses these references
        // instead of searching the view tree again.
        this.userPhoto = (CircleImageView) ViewUtils.findView(convertView, ViewIds.user_photo_image);
        this.notificationText = (TextView) ViewUtils.findView(convertView, ViewIds.notification_text);
        this.contentText = (TextView) ViewUtils.findView(convertView, ViewIds.content_text);
        this.datetimeText = (TextView) ViewUtils.findView(convertView, ViewIds.datetime_text);
        this.stateText = (TextView) ViewUtils.findView(convertView, ViewIds.state_text);
        this.acceptButton = (Button) ViewUtils.findView(convertView, ViewIds.btn_accept);
        this.rejectButton = (Button) ViewUtils.findView(convertView, ViewIds.btn_reject);
    }

    /**
     * Returns null when neither styled nor plain text is available, or when any exception is
     * thrown, which is logged.
     */
    public Spanned getNotificationText(Resources resources, String fname) {
        Spanned spanned = null;

        try {
            Spanned mspanned = this.notification != null ? this.notification.styledMessage : null;
            if (mspanned == null) {
                // The computed styled text is cached on the item, so later binds of the same item
                // skip getStyledText.
                mspanned = this.notification.getStyledText(resources);

                if (mspanned != null && this.notification != null) {
                    this.notification.styledMessage = mspanned;
                }
            }

            if (mspanned != null) {
                spanned = mspanned;
            } else {
                String mtext = this.notification.getText(resources);
                // A null or empty plain text leaves the result null.
                if (!TextUtils.isEmpty(mtext)) {
                    // bold the leading name
                    SpannableStringBuilder sb = new SpannableStringBuilder(mtext);
                    // The bold range starts at 0 and covers fname's length. For example, with
                    // fname "Ann" and text "Ann voted", characters 0 to 3, "Ann", are bolded.
                    sb.setSpan(new StyleSpan(0x1), 0, fname.length(), 0x21);
                    spanned = sb;
                }
            }
        } catch (Exception e) {
            AppLogger.log("NotificationFragment", "getNotificationText - Exception=" + e.getMessage(), e);
        }

        return spanned;
    }
}
