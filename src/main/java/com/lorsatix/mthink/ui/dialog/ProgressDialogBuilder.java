/*
 * Builds a progress dialog with its caption hidden and returns it unshown, for the caller to show
 * and later dismiss.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;

public class ProgressDialogBuilder {

    private CustomDialog dialog = null;

    public static CustomDialog show(Context context) {
        ProgressDialogBuilder dialogBuilder = new ProgressDialogBuilder();
        return dialogBuilder.buildDialog(context);
    }

    public CustomDialog buildDialog(Context context) {
        DialogBuilder builder = new DialogBuilder(context, CustomDialog.TYPE_PROGRESS);
        dialog = builder.build();
        TextView text = (TextView) dialog.findViewById(ViewIds.progress_text);
        // The caption is hidden outright, so this dialog shows only the progress view; the
        // progress layout must contain progress_text.
        text.setVisibility(View.GONE);
        return dialog;
    }

}
