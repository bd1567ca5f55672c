/*
 * Chat input field that calls its InputChattListener on each measure pass once a nonzero height
 * has been recorded, logging when the height has grown.
 */
package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorsatix.mthink.logging.AppLogger;

public class EditTextInputChatt extends EditText {

    private int lastHeight = 0;
    private InputChattListener resizeListener = null;

    public EditTextInputChatt(Context context) {
        super(context);
    }

    public EditTextInputChatt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextInputChatt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getHeight() holds the size from the previous layout and is read before super.onMeasure,
        // so the comparison lags one pass, and the listener fires whether or not the height
        // changed.
        int heightResize = getHeight();
        if (lastHeight != 0) {
            if (heightResize > lastHeight) {
                AppLogger.debug("EditTextInputChatt", "onMeasure - mHeight=" + lastHeight + ", heightResize=" + heightResize);
            }
            if (resizeListener != null) {
                resizeListener.onInputChanged(this);
            }
        }
        lastHeight = heightResize;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnResizeListener(InputChattListener l) {
        resizeListener = l;
    }

}
