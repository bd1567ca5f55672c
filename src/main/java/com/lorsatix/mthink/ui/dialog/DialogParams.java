/*
 * Plain holder for the context and layout type that DialogBuilder passes on to CustomDialog.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.Context;

public class DialogParams {

    public Context context = null;
    public int type = CustomDialog.TYPE_MESSAGE;

    public DialogParams(Context anContext, int aType) {
        context = anContext;
        type = aType;
    }

}
