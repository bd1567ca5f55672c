/*
 * Stores a context and layout type in DialogParams; each build() call then creates a new
 * CustomDialog from them.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.Context;

public class DialogBuilder {

    private DialogParams params = null;

    public DialogBuilder(Context context, int type) {
        params = new DialogParams(context, type);
    }

    public CustomDialog build() {
        return new CustomDialog(params.context, params.type);
    }

}
